/*
 * Shows a dialog with two labeled command-line editors, one for program parameters and one for VM
 * parameters, each seeded from a constructor argument. The constructor builds the layout first,
 * then fills the editors, and calls init last so the dialog wrapper picks up the finished panel
 * through createNorthPanel. After the dialog closes, callers read the edited values back through
 * the two getters, which trim surrounding whitespace.
 */
package com.intellij.javaee.run.localRun;

import com.intellij.javaee.J2EEBundle;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.ui.RawCommandLineEditor;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ParametersDialog extends DialogWrapper {
  private com.intellij.openapi.ui.LabeledComponent<RawCommandLineEditor> myVMParameters;
  private com.intellij.openapi.ui.LabeledComponent<RawCommandLineEditor> myProgramParameters;
  private JPanel myPanel;

  public ParametersDialog(String vmParameters, String programParameters) {
    super(true);
    // Must run before the editors are touched below, because it is what assigns myVMParameters,
    // myProgramParameters and myPanel; without it those fields are still null.
    $$$setupUI$$$();
    setTitle(J2EEBundle.message("dialog.title.configure.vm.and.program.parameters"));
    // The expanded-editor caption reuses the label's raw text, so the popup editor carries the
    // same title as the row it opens from.
    myVMParameters.getComponent().setDialogCaption(myVMParameters.getRawText());
    myVMParameters.getComponent().setText(vmParameters);

    myProgramParameters.getComponent().setDialogCaption(myProgramParameters.getRawText());
    myProgramParameters.getComponent().setText(programParameters);

    // Called last so the wrapper builds its content from a panel whose editors already hold the
    // initial values.
    init();
  }

  protected JComponent createNorthPanel() {
    return myPanel;
  }

  /**
   * Returning null leaves the center empty; all content sits in the north panel.
   */
  protected JComponent createCenterPanel() {
    return null;
  }

  public String getVMParameters() {
    // Trimmed, so an editor holding only spaces yields an empty string.
    return myVMParameters.getComponent().getText().trim();
  }

  public String getProgramParameters() {
    return myProgramParameters.getComponent().getText().trim();
  }

  // Builds the form layout: program parameters in the first row, VM parameters in the second.
  private void $$$setupUI$$$() {
    final JPanel panel = new JPanel();
    myPanel = panel;
    panel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));

    final LabeledComponent<RawCommandLineEditor> vmComponent = new LabeledComponent<RawCommandLineEditor>();
    myVMParameters = vmComponent;
    vmComponent.setComponentClass("com.intellij.ui.RawCommandLineEditor");
    vmComponent.setLabelLocation("West");
    vmComponent.setText(ResourceBundle.getBundle("messages/ExecutionBundle")
                          .getString("run.configuration.java.vm.parameters.label"));
    vmComponent.setLabelInsets(new Insets(0, 0, 0, 0));
    // Placed in grid row 1 with a preferred width of 400 and an unconstrained height of -1.
    panel.add(vmComponent, new GridConstraints(1, 0, 1, 1, 1, 1, 3, 0, null, new Dimension(400, -1), null));

    final LabeledComponent<RawCommandLineEditor> programComponent = new LabeledComponent<RawCommandLineEditor>();
    myProgramParameters = programComponent;
    programComponent.setComponentClass("com.intellij.ui.RawCommandLineEditor");
    programComponent.setLabelLocation("West");
    programComponent.setText(ResourceBundle.getBundle("messages/J2EEBundle")
                               .getString("label.edit.parameters.program.parameters"));
    programComponent.setLabelInsets(new Insets(0, 0, 0, 0));
    panel.add(programComponent, new GridConstraints(0, 0, 1, 1, 1, 1, 3, 0, null, new Dimension(400, -1), null));
  }

  /**
   * Returns the same panel the dialog shows as its north panel.
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }

}
