package com.intellij.jpa.view;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.persistence.facet.PersistenceFacet;

import javax.swing.*;
import java.awt.*;

/**
 * Shows where an entity listener class is bound: the listener and the persistence facet whose
 * descriptors hold its bindings. The bindings themselves are edited in the facet's descriptors.
 */
public class EntityListenerBindingsDialog extends DialogWrapper {
  private final String myListenerClassName;
  private final PersistenceFacet myFacet;

  public EntityListenerBindingsDialog(Project project, String listenerClassName, PersistenceFacet facet) {
    // true lets other dialogs use this one as their parent.
    super(project, true);
    myListenerClassName = listenerClassName;
    myFacet = facet;
    setTitle("Entity Listener Bindings");
    // init() builds the content through createCenterPanel, so the fields it reads must be set
    // before this call.
    init();
  }

  public PersistenceFacet getFacet() {
    return myFacet;
  }

  protected JComponent createCenterPanel() {
    final JPanel panel = new JPanel(new GridLayout(0, 1));
    // One label per row; a null listener name shows as "<unnamed>", and a null facet leaves the
    // facet row out.
    panel.add(new JLabel("Listener: " + (myListenerClassName == null ? "<unnamed>" : myListenerClassName)));
    if (myFacet != null) {
      panel.add(new JLabel("Facet: " + myFacet.getModule().getName()));
    }
    return panel;
  }
}
