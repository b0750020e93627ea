// Stand-in for the host IDE (not rebuilt): com.intellij.diagnostic.logging.LogConfigurationPanel.
package com.intellij.diagnostic.logging;

import com.intellij.execution.configurations.LogFileOptions;
import com.intellij.execution.configurations.PredefinedLogFile;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.openapi.options.SettingsEditor;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * The "Logs" tab of a run configuration: the log files its console shows.
 */
public class LogConfigurationPanel<T extends RunConfigurationBase> extends SettingsEditor<T> {
  private final DefaultListModel myModel = new DefaultListModel();

  protected void resetEditorFrom(T configuration) {
    refreshPredefinedLogFiles(configuration);
  }

  /**
   * Writes nothing back here, unlike the IDE's panel, which stores the edited log files into the
   * configuration.
   */
  protected void applyEditorTo(T configuration) {
  }

  protected JComponent createEditor() {
    return new JScrollPane(new JList(myModel));
  }

  public void refreshPredefinedLogFiles(RunConfigurationBase configuration) {
    myModel.clear();
    for (PredefinedLogFile file : configuration.getPredefinedLogFiles()) {
      myModel.addElement(file);
    }
    for (LogFileOptions options : configuration.getLogFiles()) {
      myModel.addElement(options);
    }
  }
}
