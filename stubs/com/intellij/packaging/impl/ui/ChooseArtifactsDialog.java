// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.ui.ChooseArtifactsDialog.
package com.intellij.packaging.impl.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.packaging.artifacts.Artifact;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Asks which of some artifacts to use.
 */
public class ChooseArtifactsDialog extends DialogWrapper {
  private final JList myList;
  private final String myDescription;

  public ChooseArtifactsDialog(Project project, List<? extends Artifact> artifacts, String title, String description) {
    super(project, true);
    // The list shows each artifact's toString(), not the name and icon the host dialog renders.
    myList = new JList(artifacts.toArray());
    myDescription = description;
    setTitle(title);
    init();
  }

  protected JComponent createCenterPanel() {
    final JPanel panel = new JPanel(new BorderLayout());
    if (myDescription != null) panel.add(new JLabel(myDescription), BorderLayout.NORTH);
    panel.add(new JScrollPane(myList), BorderLayout.CENTER);
    return panel;
  }

  public List<Artifact> getChosenElements() {
    final List<Artifact> result = new ArrayList<Artifact>();
    for (Object value : myList.getSelectedValuesList()) {
      result.add((Artifact)value);
    }
    return result;
  }
}
