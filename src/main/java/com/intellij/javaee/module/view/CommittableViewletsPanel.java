/*
 * Fills each EditorViewlet inside a form with the component registered under that viewlet's view
 * key, then commits, resets and disposes all the registered parts together. Subclasses build the
 * form in createComponent and register parts in setupViewlets through the two
 * addComponentForViewlet overloads. getComponent runs that setup, and the fill and reset, only on
 * its first call.
 */
package com.intellij.javaee.module.view;

import com.intellij.openapi.project.Project;
import com.intellij.util.xml.ui.CommittablePanel;
import com.intellij.util.xml.ui.DomCollectionControl;
import com.intellij.util.xml.ui.DomTableView;

import javax.swing.*;
import java.awt.*;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A form whose EditorViewlet places (found by their view keys) are filled with the panels that setupViewlets adds;
 * committing or resetting it commits or resets each of them.
 */
public abstract class CommittableViewletsPanel implements CommittablePanel {
  private final Project myProject;
  /**
   * The map is keyed by view key. Registering a second part under a key replaces its component
   * here, but the earlier part stays in its list and is still committed and reset.
   */
  private final Map<String, JComponent> myViewletComponents = new LinkedHashMap<String, JComponent>();
  private final List<CommittablePanel> myPanels = new ArrayList<CommittablePanel>();
  private final List<DomCollectionControl> myControls = new ArrayList<DomCollectionControl>();
  /**
   * Set by the first getComponent call so that setupViewlets, filling and reset run once.
   */
  private boolean mySetUp;

  protected CommittableViewletsPanel(Project project) {
    myProject = project;
  }

  public Project getProject() {
    return myProject;
  }

  protected abstract void setupViewlets();

  public abstract JComponent createComponent();

  public Object getData(String dataId) {
    return null;
  }

  protected void addComponentForViewlet(String viewKey, CommittablePanel panel) {
    myPanels.add(panel);
    myViewletComponents.put(viewKey, panel.getComponent());
  }

  protected void addComponentForViewlet(String viewKey, DomCollectionControl control) {
    // A control with no component yet is bound to a new DomTableView first, so that a non-null
    // component is put in the map.
    if (control.getComponent() == null) control.bind(new DomTableView(myProject));
    myControls.add(control);
    myViewletComponents.put(viewKey, control.getComponent());
  }

  /** The form with each added panel put into the viewlet of its key (set up on the first call). */
  public JComponent getComponent() {
    // createComponent is called on every getComponent call, but the setup block below runs only on
    // the first one.
    final JComponent component = createComponent();
    if (!mySetUp) {
      mySetUp = true;
      setupViewlets();
      if (component != null) fillViewlets(component);
      // Resetting after filling loads the current values into every registered part before the
      // form is shown.
      reset();
    }
    return component;
  }

  private void fillViewlets(Container container) {
    for (Component child : container.getComponents()) {
      // The branches are exclusive, so an EditorViewlet's own children are never searched. A
      // viewlet whose key has no registered component is left empty.
      if (child instanceof EditorViewlet) {
        final JComponent viewComponent = myViewletComponents.get(((EditorViewlet)child).getViewKey());
        if (viewComponent != null) ((EditorViewlet)child).add(viewComponent, BorderLayout.CENTER);
      }
      else if (child instanceof Container) {
        fillViewlets((Container)child);
      }
    }
  }

  public void commit() {
    // Panels are committed first, then controls, each in the order they were registered. reset and
    // dispose follow the same order.
    for (CommittablePanel panel : myPanels) panel.commit();
    for (DomCollectionControl control : myControls) control.commit();
  }

  public void reset() {
    for (CommittablePanel panel : myPanels) panel.reset();
    for (DomCollectionControl control : myControls) control.reset();
  }

  public void dispose() {
    for (CommittablePanel panel : myPanels) panel.dispose();
    for (DomCollectionControl control : myControls) control.dispose();
  }
}
