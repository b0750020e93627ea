/*
 * Settings editor that chooses between a deployment's default context root and a custom one typed
 * by the user. The checkbox controls whether the text field is enabled through
 * updateContextEnabled, which the constructor, the checkbox listener and resetEditorFrom all call.
 * resetEditorFrom and applyEditorTo copy the two values from and to the model, which they cast to
 * JavaeeDeploymentModelContext.
 */
package com.intellij.javaee.oss.server;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.util.Factory;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public class JavaeeDeploymentModelContextEditor extends SettingsEditor<DeploymentModel> {
  private JTextField myContextRootTextField;
  private JCheckBox myCustomContextRootCheckBox;
  private JPanel myMainPanel;

  public JavaeeDeploymentModelContextEditor(final Factory<DeploymentModel> deploymentModelFactory, final String labelCaption) {
    super(deploymentModelFactory);
    // This must run first because it creates the three components that the next lines use.
    $$$setupUI$$$();
    myCustomContextRootCheckBox.setText(labelCaption);
    myCustomContextRootCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        updateContextEnabled();
      }
    });
    // The editor starts unchecked, so the field stays disabled until a model is loaded.
    myCustomContextRootCheckBox.setSelected(false);
    updateContextEnabled();
  }

  private void updateContextEnabled() {
    myContextRootTextField.setEnabled(myCustomContextRootCheckBox.isSelected());
  }

  /**
   * The checkbox is the inverse of isDefaultContextRoot. A default root leaves it clear and the
   * field disabled, but the stored root text is still shown.
   */
  public void resetEditorFrom(final DeploymentModel settings) {
    final JavaeeDeploymentModelContext deploymentModel = (JavaeeDeploymentModelContext)settings;
    myCustomContextRootCheckBox.setSelected(!deploymentModel.isDefaultContextRoot());
    updateContextEnabled();
    myContextRootTextField.setText(deploymentModel.getContextRoot());
  }

  /**
   * A settings object that is not a JavaeeDeploymentModelContext fails the cast with
   * ClassCastException.
   */
  public void applyEditorTo(final DeploymentModel settings) throws ConfigurationException {
    final JavaeeDeploymentModelContext deploymentModel = (JavaeeDeploymentModelContext)settings;
    deploymentModel.setDefaultContextRoot(!myCustomContextRootCheckBox.isSelected());
    // The text is written whatever the checkbox state, so a typed root is kept even while the
    // default root is chosen.
    deploymentModel.setContextRoot(myContextRootTextField.getText());
  }

  @NotNull
  protected JComponent createEditor() {
    return myMainPanel;
  }

  protected void disposeEditor() {
  }

  // Builds the form: checkbox, context root field and a vertical spacer
  private void $$$setupUI$$$() {
    final JPanel panel = new JPanel();
    myMainPanel = panel;
    panel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JCheckBox box = new JCheckBox();
    myCustomContextRootCheckBox = box;
    box.setText("<use context>");
    panel.add(box, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
    final JTextField field = new JTextField();
    myContextRootTextField = field;
    field.setEditable(true);
    // Row 1 holds the field with a preferred width of 150 and an indent of 4.
    panel.add(field, new GridConstraints(1, 0, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null, 4));
    // The spacer in row 2 takes up the extra height, so the checkbox and field stay at the top.
    panel.add(new Spacer(), new GridConstraints(2, 0, 1, 1, 0, 2, 1, 6, null, null, null));
  }

  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }
}
