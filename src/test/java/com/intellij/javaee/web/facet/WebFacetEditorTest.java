/*
 * Checks the single editor tab that a web facet configuration creates, using the WebFacetType
 * found among the registered facet types. The find helper searches the Swing tree depth first for
 * a component of a type, and optionally for a button by its text. The titles helper collects the
 * titles of titled borders in the same order. The tab is built from a context that answers the
 * facet, module, project and root model. Edits through its buttons must mark it modified, and
 * apply must write the remaining web roots back to both the facet and the configuration.
 */
package com.intellij.javaee.web.facet;

import com.intellij.facet.FacetType;
import com.intellij.facet.impl.ui.FacetEditorContextBase;
import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.javaee.module.Dom;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.util.messages.MessageBusImpl;
import org.junit.jupiter.api.Test;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The settings tab of a web facet, as the facet type registered in the descriptor gives it. */
class WebFacetEditorTest {
  /**
   * Joins both context interfaces so that one object can be passed where either of them is
   * expected.
   */
  interface Context extends FacetEditorContext, FacetEditorContextBase {
  }

  /**
   * Returns the first match in pre-order: the component itself, then each child subtree in order.
   * A non-null text is only compared after the cast to AbstractButton, so callers pass a button
   * type whenever they pass text. A null text matches on type alone.
   */
  private static <T extends Component> T find(Component component, Class<T> type, String text) {
    if (type.isInstance(component) && (text == null || text.equals(((AbstractButton)component).getText()))) return type.cast(component);
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) {
        final T found = find(child, type, text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The titles of the titled borders in the component's tree, outer first. */
  private static void titles(Component component, List<String> result) {
    if (component instanceof JComponent) {
      Border border = ((JComponent)component).getBorder();
      // For a compound border only the outer part is inspected, so a title on the inside border is
      // not collected.
      if (border instanceof CompoundBorder) border = ((CompoundBorder)border).getOutsideBorder();
      if (border instanceof TitledBorder) result.add(((TitledBorder)border).getTitle());
    }
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) titles(child, result);
    }
  }

  @Test
  void aTabNotYetShownIsNotModified() {
    for (FacetType<?, ?> facetType : Extensions.getExtensions(new ExtensionPointName<FacetType<?, ?>>("com.intellij.facetType"))) {
      if (!(facetType instanceof WebFacetType)) continue;
      // The tab is made with a context and a validators manager that answer nothing, and
      // createComponent is never called before the check below.
      final FacetEditorTab[] tabs = ((WebFacetConfigurationImpl)facetType.createDefaultConfiguration())
        .createEditorTabs(Dom.of(Context.class, Map.of()), Dom.of(FacetValidatorsManager.class, Map.of()));
      // the settings dialog asks every tab, also one whose component was never created
      assertFalse(tabs[0].isModified());
    }
  }

  @Test
  void webRootsAreEditedInTheFacetSettingsTab() throws Exception {
    WebFacetType type = null;
    for (FacetType<?, ?> facetType : Extensions.getExtensions(new ExtensionPointName<FacetType<?, ?>>("com.intellij.facetType"))) {
      // If several WebFacetType instances are registered, the last one wins; none leaves type
      // null, and the next line fails.
      if (facetType instanceof WebFacetType) type = (WebFacetType)facetType;
    }
    assertNotNull(type);
    final Project project = Dom.of(Project.class, Map.of("getMessageBus", new MessageBusImpl()));
    final Module module = Dom.of(Module.class, Map.of("getProject", project, "getName", "web"));
    final WebFacetConfigurationImpl configuration = (WebFacetConfigurationImpl)type.createDefaultConfiguration();
    // Two roots: the main directory at "/" and an extra one at "/extra", which this test later
    // removes.
    configuration.setWebRoots(List.of(new WebRootData("file:///nowhere/web", "/"), new WebRootData("file:///nowhere/extra", "/extra")));
    final WebFacetImpl facet = (WebFacetImpl)type.createFacet(module, "Web", configuration, null);
    final Context context = Dom.of(Context.class, Map.of("getFacet", facet, "getModule", module, "getProject", project,
                                                                 "getRootModel", Dom.of(ModifiableRootModel.class, Map.of("getSourceRootUrls", new String[0]))));

    final FacetEditorTab[] tabs = configuration.createEditorTabs(context, Dom.of(FacetValidatorsManager.class, Map.of()));
    assertEquals(1, tabs.length);
    final JComponent component = tabs[0].createComponent();
    final JList<?> roots = find(component, JList.class, null);
    // The list shows both configured roots, and the tab reports no change before any edit.
    assertEquals(2, roots.getModel().getSize());
    assertFalse(tabs[0].isModified());
    final List<String> titles = new ArrayList<>();
    titles(component, titles);
    // The resource directory list comes before the source roots panel in the component tree.
    assertEquals(List.of("Web Resource Directories", "Web Source Roots"), titles);

    roots.setSelectedIndex(1);
    find(component, AbstractButton.class, "Remove").doClick();
    assertTrue(tabs[0].isModified());
    // Add opens EditWebRootDialog; with no display OK is pressed on its empty path, which it refuses, so it adds nothing
    find(component, AbstractButton.class, "Add...").doClick();
    assertEquals(1, roots.getModel().getSize());
    // apply copies the tab's list into the facet and the configuration. Both then hold only the
    // first root, and the configuration's list compares equal to a fresh WebRootData with the same
    // URL and path.
    tabs[0].apply();
    assertEquals(1, facet.getWebRoots().size());
    assertEquals("file:///nowhere/web", facet.getWebRoots().get(0).getDirectoryUrl());
    assertEquals(List.of(new WebRootData("file:///nowhere/web", "/")), configuration.getWebRoots());
  }
}
