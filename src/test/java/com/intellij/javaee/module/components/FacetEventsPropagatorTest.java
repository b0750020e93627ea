/*
 * Tests the module components declared in the plugin descriptor. It reads their classes from
 * META-INF/plugin.xml and builds each one with the module, as the host would. A web facet's
 * configuration change, published on the module's message bus, must reach the facet's listeners
 * only while the propagator is between initComponent and disposeComponent.
 */
package com.intellij.javaee.module.components;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.facet.JavaeeFacetListener;
import com.intellij.javaee.module.Dom;
import com.intellij.javaee.web.facet.WebFacetImpl;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.util.messages.MessageBusImpl;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The module components of the descriptor, created for a module as the host does: facet changes reach the facet. */
class FacetEventsPropagatorTest {
  /**
   * Returns one instance for every implementation-class under every module-components element, in
   * document order.
   */
  private static List<Object> moduleComponents(Module module) throws Exception {
    final List<Object> result = new ArrayList<>();
    try (InputStream in = FacetEventsPropagatorTest.class.getResourceAsStream("/META-INF/plugin.xml")) {
      final NodeList groups = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("module-components");
      for (int i = 0; i < groups.getLength(); i++) {
        final NodeList classes = ((Element)groups.item(i)).getElementsByTagName("implementation-class");
        for (int j = 0; j < classes.getLength(); j++) {
          // Each class must have a public constructor that takes a Module; otherwise
          // getConstructor throws and the test fails.
          result.add(Class.forName(classes.item(j).getTextContent().trim()).getConstructor(Module.class).newInstance(module));
        }
      }
    }
    return result;
  }

  @Test
  void facetConfigurationChangeIsFiredByTheFacet() throws Exception {
    WebFacetType type = null;
    // Picks the WebFacetType out of the registered facet types; if several match, the last one
    // wins.
    for (FacetType<?, ?> facetType : new ExtensionPointName<FacetType<?, ?>>("com.intellij.facetType").getExtensions()) {
      if (facetType instanceof WebFacetType) type = (WebFacetType)facetType;
    }
    // Events are published on the module's own bus, which is kept in bus; the project gets a
    // separate bus of its own.
    final MessageBusImpl bus = new MessageBusImpl();
    final Project project = Dom.of(Project.class, Map.of("getMessageBus", new MessageBusImpl()));
    final Module module = Dom.of(Module.class, Map.of("getProject", project, "getName", "web", "getMessageBus", bus));
    // The facet is built with the type's default configuration and a null last argument.
    final WebFacetImpl facet = (WebFacetImpl)type.createFacet(module, "Web", type.createDefaultConfiguration(), null);
    final List<Object> changed = new ArrayList<>();
    facet.addFacetListener(new JavaeeFacetListener() {
      public void facetChanged(com.intellij.javaee.facet.JavaeeFacet f) {
        changed.add(f);
      }
    });

    final List<Object> components = moduleComponents(module);
    // The descriptor must declare exactly one module component, the events propagator.
    assertEquals(1, components.size());
    final JavaeeFacetEventsPropagator propagator = (JavaeeFacetEventsPropagator)components.get(0);
    // The event is published only after initComponent, because that is the point from which it
    // must be passed on.
    propagator.initComponent();
    // syncPublisher delivers the call at once, so changed is already filled when the next line
    // checks it.
    bus.syncPublisher(FacetManager.FACETS_TOPIC).facetConfigurationChanged(facet);
    assertEquals(List.of(facet), changed);

    // After disposeComponent the same event must no longer reach the facet, so the count stays at
    // 1.
    propagator.disposeComponent();
    bus.syncPublisher(FacetManager.FACETS_TOPIC).facetConfigurationChanged(facet);
    assertEquals(1, changed.size());
  }
}
