/*
 * Lazily builds one panel and the matching list of sub-editors for a CommonStrategy run
 * configuration. The rows are a common editor, an optional server-specific editor, a
 * remote-connection panel for non-local configurations, and a filler that takes spare height.
 * getEditors and createCompoundEditor share the same one-time init, so whichever is called first
 * builds everything, and both then describe the same editors in the same order. The
 * server-specific editor is hooked up by interface checks to server selection, predefined log
 * file, deployment settings and label-anchor handling.
 */
package com.intellij.javaee.run.configuration.view;

import com.intellij.diagnostic.logging.LogConfigurationPanel;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.ApplicationServerSelectionListener;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.PredefinedLogFilesListener;
import com.intellij.javaee.run.configuration.PredefinedLogFilesProviderEditor;
import com.intellij.openapi.options.CompositeSettingsBuilder;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.PanelWithAnchor;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class J2EERunConfigurationEditorBuilder implements CompositeSettingsBuilder<CommonStrategy> {
  private final CommonStrategy myConfiguration;
  private final LogConfigurationPanel<RunConfigurationBase> myLogConfigurationPanel;
  private final JavaeeRunConfigurationEditorContext myEditorContext;
  /**
   * Both this and myServerPanel stay null until init runs.
   */
  private Collection<SettingsEditor<CommonStrategy>> myEditors;
  private JPanel myServerPanel;

  public J2EERunConfigurationEditorBuilder(final CommonStrategy configuration,
                                           LogConfigurationPanel<RunConfigurationBase> logConfigurationPanel,
                                           JavaeeRunConfigurationEditorContext editorContext) {
    myConfiguration = configuration;
    myLogConfigurationPanel = logConfigurationPanel;
    myEditorContext = editorContext;
  }

  public Collection<SettingsEditor<CommonStrategy>> getEditors() {
    init();
    return myEditors;
  }

  public JComponent createCompoundEditor() {
    init();
    return myServerPanel;
  }

  private void init() {
    // A non-null panel marks that init has already run; without this guard a second call would
    // create duplicate editors and register listeners twice.
    if (myServerPanel != null) return;
    myServerPanel = new JPanel(new GridBagLayout());
    myEditors = new ArrayList<>();
    final J2EERunCommonConfigurationEditor common = new J2EERunCommonConfigurationEditor(myConfiguration, myEditorContext);
    myEditors.add(common);
    // One constraints object serves every row: gridy RELATIVE stacks each added component below
    // the previous one, weightx 1 with HORIZONTAL fill stretches rows to full width, and weighty 0
    // keeps each row at its preferred height.
    final GridBagConstraints gc = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0);
    myServerPanel.add(common.getComponent(), gc);

    // When this is null, only the common editor, the optional remote panel and the filler are
    // added.
    final SettingsEditor<CommonStrategy> serverConfig = myConfiguration.getServerSpecificEditor();
    if (serverConfig != null) {
      if (serverConfig instanceof ApplicationServerSelectionListener) {
        common.addServerSelectionListener((ApplicationServerSelectionListener)serverConfig);
      }
      if (serverConfig instanceof PredefinedLogFilesProviderEditor) {
        ((PredefinedLogFilesProviderEditor)serverConfig).addListener(new PredefinedLogFilesListener() {
          @Override
          public void predefinedLogFilesChanged(final CommonModel commonModel) {
            // The log panel is refreshed from the model the listener receives, cast to
            // RunConfigurationBase.
            myLogConfigurationPanel.refreshPredefinedLogFiles((RunConfigurationBase)commonModel);
          }
        });
      }
      if (serverConfig instanceof JavaeeRunConfigurationEditorContext.JavaeeDeploymentSettingsEditorListener) {
        myEditorContext.addDeploymentSettingsListener(
            (JavaeeRunConfigurationEditorContext.JavaeeDeploymentSettingsEditorListener)serverConfig);
      }
      if (serverConfig instanceof PanelWithAnchor) {
        // Shares one anchor between the common editor and the server editor so their labels line
        // up in a single column.
        UIUtil.mergeComponentsWithAnchor(common, (PanelWithAnchor)serverConfig);
      }

      myEditors.add(serverConfig);
      myServerPanel.add(serverConfig.getComponent(), gc);
    }

    // Remote configurations get an extra titled panel whose editor is also added to myEditors, so
    // it takes part in reset and apply.
    if (!myConfiguration.isLocal()) {
      final JPanel c = new JPanel(new BorderLayout());
      c.setBorder(IdeBorderFactory.createTitledBorder(J2EEBundle.message("border.run.configuration.editor.remote.connection.settings.group"), true));
      final J2EERunConfigurationRemotePanel remote = new J2EERunConfigurationRemotePanel();
      myEditors.add(remote);
      c.add(remote.getComponent(), BorderLayout.NORTH);
      myServerPanel.add(c, gc);
    }
    final Box box = Box.createVerticalBox();
    box.add(Box.createVerticalStrut(5));
    // Changing gc after the earlier adds does not affect those rows, because GridBagLayout copies
    // the constraints on each add; only this last filler gets vertical weight and BOTH fill, so it
    // absorbs extra height and keeps the rows at the top.
    gc.weighty = 1;
    gc.fill = GridBagConstraints.BOTH;
    myServerPanel.add(box, gc);
  }
}
