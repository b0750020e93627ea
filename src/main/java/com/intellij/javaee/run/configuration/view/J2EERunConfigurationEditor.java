/*
 * Edits a CommonStrategy run configuration as a composite of sub-editors that
 * J2EERunConfigurationEditorBuilder creates from the template configuration, the log panel and the
 * editor context. Once setOwner has supplied an owning editor, snapshots come from that owner's
 * settings instead of from this composite alone.
 */
package com.intellij.javaee.run.configuration.view;

import com.intellij.diagnostic.logging.LogConfigurationPanel;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.impl.RunConfigurationSettingsEditor;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.openapi.options.CompositeSettingsBuilder;
import com.intellij.openapi.options.CompositeSettingsEditor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;

public class J2EERunConfigurationEditor extends CompositeSettingsEditor<CommonStrategy> implements RunConfigurationSettingsEditor {
  private final CommonStrategy myTemplateConfig;
  private final LogConfigurationPanel<RunConfigurationBase> myLogConfigurationPanel;
  private final JavaeeRunConfigurationEditorContext myEditorContext;
  /**
   * Null until setOwner is called; getSnapshot checks it on each call, so the owner may be set at
   * any time before a snapshot is taken.
   */
  private SettingsEditor<RunnerAndConfigurationSettings> myOwner;

  public J2EERunConfigurationEditor(final CommonStrategy templateConfig,
                                    LogConfigurationPanel<RunConfigurationBase> logConfigurationPanel,
                                    JavaeeRunConfigurationEditorContext editorContext) {
    super(new RunConfigurationFactory(templateConfig));
    myTemplateConfig = templateConfig;
    myLogConfigurationPanel = logConfigurationPanel;
    myEditorContext = editorContext;
  }

  public CompositeSettingsBuilder<CommonStrategy> getBuilder() {
    return new J2EERunConfigurationEditorBuilder(myTemplateConfig, myLogConfigurationPanel, myEditorContext);
  }

  @Override
  public CommonStrategy getSnapshot() throws ConfigurationException {
    // With an owner, its snapshot's configuration is cast to CommonStrategy, which throws
    // ClassCastException if the owner holds another configuration type; without one, the
    // composite's own snapshot is returned.
    return myOwner != null ? (CommonStrategy)myOwner.getSnapshot().getConfiguration() : super.getSnapshot();
  }

  public void setOwner(final SettingsEditor<RunnerAndConfigurationSettings> owner) {
    myOwner = owner;
  }
}
