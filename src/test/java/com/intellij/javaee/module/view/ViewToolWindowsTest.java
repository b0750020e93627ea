/*
 * Takes four tool window factory classes and, for each, instantiates by reflection the factory
 * class that its registered toolWindow entry names. The factory then fills a plain JPanel, which
 * is what the tool window answers for getComponent. The test finds the first JTree in that panel,
 * gives it a three-node model and collects the panel's buttons by label. It then clicks Expand All
 * and checks the row count, so each view must add both a Collapse All and an Expand All button
 * next to its tree.
 */
package com.intellij.javaee.module.view;

import com.intellij.javaee.ejb.EjbToolWindowFactory;
import com.intellij.javaee.module.Dom;
import com.intellij.javaee.module.view.app.JavaeeApplicationToolWindowFactory;
import com.intellij.javaee.module.view.web.WebToolWindowFactory;
import com.intellij.jpa.view.JpaToolWindowFactory;
import com.intellij.jsf.Descriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.util.messages.MessageBusImpl;
import org.junit.jupiter.api.Test;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The EJB, Web, application and persistence tool windows, opened through their registered factories, get their tree and its toolbar. */
class ViewToolWindowsTest {
  /**
   * Walks the Swing hierarchy depth-first and adds every component of the given type, the starting
   * component included, to found in visiting order. It returns the same list so that callers can
   * index it directly.
   */
  private static <T> List<T> find(Component component, Class<T> type, List<T> found) {
    if (type.isInstance(component)) found.add(type.cast(component));
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) find(child, type, found);
    }
    return found;
  }

  @Test
  void eachViewsToolbarExpandsItsTree() throws Exception {
    for (Class<?> factoryClass : List.of(EjbToolWindowFactory.class, WebToolWindowFactory.class, JavaeeApplicationToolWindowFactory.class, JpaToolWindowFactory.class)) {
      // The class comes from the descriptor entry's factoryClass attribute, so the factory that
      // runs is the one the registration names. The factory needs a no-argument constructor.
      final ToolWindowFactory factory = (ToolWindowFactory)Class.forName(Descriptor.entryOf("toolWindow", "factoryClass", factoryClass).getAttribute("factoryClass"))
        .getDeclaredConstructor().newInstance();
      final JPanel content = new JPanel();
      // The project answers only getMessageBus and the tool window only getComponent, so whatever
      // the factory shows must go into content for find to reach it.
      factory.createToolWindowContent(Dom.of(Project.class, Map.of("getMessageBus", new MessageBusImpl())), Dom.of(ToolWindow.class, Map.of("getComponent", content)));
      // get(0) takes the first JTree in depth-first order and throws if the factory added none.
      final JTree tree = find(content, JTree.class, new ArrayList<>()).get(0);
      final DefaultMutableTreeNode facet = new DefaultMutableTreeNode("facet");
      facet.add(new DefaultMutableTreeNode("element"));
      final DefaultMutableTreeNode root = new DefaultMutableTreeNode("project");
      root.add(facet);
      // The model is project, then facet, then element. After expanding everything, 2 rows means
      // facet and element, so the check also relies on the tree not showing its root row.
      tree.setModel(new DefaultTreeModel(root));
      final Map<String, AbstractButton> buttons = new HashMap<>();
      // Buttons are keyed by their text; if two buttons share a label, the one found later
      // replaces the earlier one.
      for (AbstractButton button : find(content, AbstractButton.class, new ArrayList<>())) buttons.put(button.getText(), button);
      assertTrue(buttons.containsKey("Collapse All"), factoryClass.getName());
      // If there is no Expand All button, get returns null and doClick throws a
      // NullPointerException, which fails the test for that factory.
      buttons.get("Expand All").doClick();
      assertEquals(2, tree.getRowCount(), factoryClass.getName());
    }
  }
}
