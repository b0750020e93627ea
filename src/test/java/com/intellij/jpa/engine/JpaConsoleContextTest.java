/*
 * Covers how the JPA console context stores its unit and when the console provider offers runners.
 * reload feeds an XML element to a fresh context through loadState, clones the context and reads
 * the "path" attribute of the clone's getState. Each check therefore passes through load, clone
 * and save in that order. The fake project answers only getLocationHash.
 */
package com.intellij.jpa.engine;

import com.intellij.execution.ExecutionException;
import com.intellij.jpa.JpaConsoleProvider;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.run.ConsoleContextProvider;
import org.jdom.Element;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;

import static org.junit.jupiter.api.Assertions.*;

/** The console context's stored unit (current and older state) and the console provider's gate. */
class JpaConsoleContextTest {
  /**
   * Every method but getLocationHash returns null; the "hash" value shows up inside the path built
   * from the older attributes.
   */
  static final Project PROJECT = (Project)Proxy.newProxyInstance(JpaConsoleContextTest.class.getClassLoader(), new Class[]{Project.class},
    (proxy, method, args) -> method.getName().equals("getLocationHash") ? "hash" : null);

  /**
   * Wraps the unit element in a "context" element, which is the shape loadState is given here.
   */
  static String reload(Element unit) {
    ConsoleContextProvider.ConsoleContext context = new JpaConsoleContextProvider().createConsoleContext();
    context.loadState(PROJECT, new Element("context").addContent(unit));
    return context.clone().getState(PROJECT).getAttributeValue("path");
  }

  @Test
  void unitPathIsStoredOrBuiltFromOlderFacetAndUnitAttributes() {
    // A stored path round-trips unchanged.
    assertEquals("jpa://x/Unit", reload(new Element("persistenceUnit").setAttribute("path", "jpa://x/Unit")));
    // Facet and unit attributes without a path are turned into a path that embeds the project's
    // location hash and the facet name.
    String old = reload(new Element("persistenceUnit").setAttribute("facet", "app/JPA").setAttribute("unit", "<anonymous>1"));
    assertTrue(old.contains("hash//app/JPA/PersistenceModel"), old);
    // A facet attribute with no unit attribute yields an empty path rather than a built one.
    assertEquals("", reload(new Element("persistenceUnit").setAttribute("facet", "app/JPA")));
  }

  @Test
  void aContextWhoseUnitIsNotFoundDoesNotStart() {
    // A context that never loaded a unit refuses to create a run context, failing with this
    // message.
    ExecutionException e = assertThrows(ExecutionException.class, () -> new JpaConsoleContextProvider().createConsoleContext().createRunContext(null));
    assertEquals("The persistence unit is not found", e.getMessage());
  }

  @Test
  void noRunnersWithoutAProjectFacetAndUnit() {
    JpaConsoleProvider provider = new JpaConsoleProvider();
    // A data lookup that answers null for every id leaves the provider with no project, facet or
    // unit, so it reports no runners.
    assertFalse(provider.hasRunners(dataId -> null));
    assertTrue(provider.getRunners(dataId -> null).isEmpty());
  }
}
