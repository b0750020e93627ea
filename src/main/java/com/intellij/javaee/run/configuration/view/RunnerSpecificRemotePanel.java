/*
 * Settings editor with no editable fields, only a help area that shows the VM parameters the given
 * runner adds when it patches Java parameters. createEditor builds the area with a label naming
 * the runner. resetEditorFrom then recomputes the text from the configuration's runner settings,
 * so it needs createEditor to have run first. applyEditorTo writes nothing back.
 */
package com.intellij.javaee.run.configuration.view;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.runners.JavaPatchableProgramRunner;
import com.intellij.execution.ui.ConfigurationArgumentsHelpArea;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.RunnerSpecificConfigurationBit;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.util.JDOMExternalizable;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class RunnerSpecificRemotePanel extends SettingsEditor<JDOMExternalizable> {
  private final JavaPatchableProgramRunner<?> myJavaProgramRunner;
  private ConfigurationArgumentsHelpArea myHelpArea;

  public RunnerSpecificRemotePanel(JavaPatchableProgramRunner<?> javaProgramRunner) {
    myJavaProgramRunner = javaProgramRunner;
  }

  private static String getActionText(JavaPatchableProgramRunner<?> javaProgramRunner) {
    // The runner id, lower-cased, is inserted into the help label text.
    return javaProgramRunner.getRunnerId().toLowerCase();
  }

  public void resetEditorFrom(JDOMExternalizable configuration) {
    updateHelpArea(((RunnerSpecificConfigurationBit) configuration).getRunnerSettings());
  }

  public void applyEditorTo(JDOMExternalizable configuration) {
    
  }

  @NotNull
  public JComponent createEditor() {
    myHelpArea = new ConfigurationArgumentsHelpArea();

    myHelpArea.setLabelText(J2EEBundle.message("label.run.configuration.editor.add.vm.parameters", getActionText(myJavaProgramRunner)));
    return myHelpArea;
  }

  public void disposeEditor() {

  }

  private String evaluatePatchedParameters(final RunnerSettings runnerSettings) throws ExecutionException {
    // Patching a fresh, empty JavaParameters means the resulting VM list holds only what the
    // runner itself adds. If it adds none, a fixed message replaces the empty string.
    final JavaParameters javaParameters = new JavaParameters();
    myJavaProgramRunner.patch(javaParameters, runnerSettings, false);
    final ParametersList vmParametersList = javaParameters.getVMParametersList();
    if (vmParametersList.getArray().length == 0) {
      return J2EEBundle.message("message.text.run.configuration.editor.no.specific.parameters.needed");
    }
    return vmParametersList.getParametersString();
  }

  private void updateHelpArea(final RunnerSettings runnerSettings) {
    try {
      myHelpArea.updateText(evaluatePatchedParameters(runnerSettings));
    }
    catch (ExecutionException e) {
      // the help text is left unchanged
    }
  }
}
