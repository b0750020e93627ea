/*
 * Edits the local-run settings of a server run configuration: a startup script, a shutdown script,
 * and an environment variables table whose enabled state follows a checkbox. The constructor first
 * builds the Swing tree in $$$setupUI$$$, then puts the script panels and the table into the empty
 * placeholder panels that tree contains. resetEditorFrom copies a
 * RunnerSpecificLocalConfigurationBit into the controls and applyEditorTo writes them back. Both
 * cast the item they are given, so any other JDOMExternalizable fails with a ClassCastException.
 * Both script panels report edits through one shared Observer that fires an editor state change.
 */
package com.intellij.javaee.run.configuration.view;

import com.intellij.execution.util.EnvVariablesTable;
import com.intellij.javaee.run.configuration.RunnerSpecificLocalConfigurationBit;
import com.intellij.javaee.run.localRun.ScriptInfo;
import com.intellij.javaee.run.localRun.ScriptPanel;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.jetbrains.annotations.NotNull;

public class RunnerSpecificLocalPanel extends SettingsEditor<JDOMExternalizable> {
  /**
   * Empty placeholder created by $$$setupUI$$$; the constructor fills it with the table component.
   */
  private JPanel myEnvironmentVariablesPanel;
  private JPanel myPanel;
  private JCheckBox myPassEnvironmentVariables;
  private final EnvVariablesTable myEnvVariablesTable;
  private JPanel myShutdownScriptPanel;
  private JPanel myStartupScriptPanel;
  /**
   * Startup and shutdown editors that live for the whole life of this panel and are placed into
   * the two script placeholders.
   */
  private final ScriptPanel myStartup;
  private final ScriptPanel myShutdown;

  public RunnerSpecificLocalPanel() {
    // Must run before anything else: it creates myPanel, the three placeholder panels and the
    // checkbox, which the following lines use and would otherwise hit as null.
    $$$setupUI$$$();
    myStartup = new ScriptPanel(true);
    myShutdown = new ScriptPanel(false);

    // The checkbox listener only switches the table on or off; by itself it does not fire an
    // editor state change.
    myPassEnvironmentVariables.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        enableControls();
      }
    });
    myEnvVariablesTable = new EnvVariablesTable();
    // Each placeholder gets a BorderLayout so its single child, added at CENTER, fills the cell
    // that the grid gives it.
    myEnvironmentVariablesPanel.setLayout(new BorderLayout());
    myEnvironmentVariablesPanel.add(myEnvVariablesTable.getComponent(), BorderLayout.CENTER);

    myShutdownScriptPanel.setLayout(new BorderLayout());
    myShutdownScriptPanel.add(myShutdown.getComponent(), BorderLayout.CENTER);
    myStartupScriptPanel.setLayout(new BorderLayout());
    myStartupScriptPanel.add(myStartup.getComponent(), BorderLayout.CENTER);

    // A single observer serves both script panels, so an edit in either one becomes
    // fireEditorStateChanged and listeners of this editor learn of it.
    final Observer observer = new Observer() {
      public void update(Observable o, Object arg) {
        fireEditorStateChanged();
      }
    };
    myStartup.addObserver(observer);
    myShutdown.addObserver(observer);
  }

  public void resetEditorFrom(JDOMExternalizable item) {
    final RunnerSpecificLocalConfigurationBit localItem = (RunnerSpecificLocalConfigurationBit) item;
    myPassEnvironmentVariables.setSelected(localItem.USE_ENV_VARIABLES);
    final ScriptInfo shutdownInfo = localItem.getShutdownInfo();
    // The runner settings are bound to each ScriptInfo before updateFrom reads it, and the same
    // sequence is followed for shutdown and then startup.
    shutdownInfo.initRunnerSettings(localItem.getRunnerSettings());
    myShutdown.updateFrom(shutdownInfo, localItem.getParentConfiguration());
    final ScriptInfo startupInfo = localItem.getStartupInfo();
    startupInfo.initRunnerSettings(localItem.getRunnerSettings());
    myStartup.updateFrom(startupInfo, localItem.getParentConfiguration());

    myEnvVariablesTable.setValues(localItem.getEnvVariables());
    // setSelected above does not fire the checkbox's ActionListener, so the table's enabled state
    // is synced explicitly here, after all values are loaded.
    enableControls();
  }

  public void applyEditorTo(JDOMExternalizable item) {
    final RunnerSpecificLocalConfigurationBit localItem = (RunnerSpecificLocalConfigurationBit) item;

    // The table contents are stored even when the checkbox is off; the flag alone records whether
    // they are used.
    localItem.USE_ENV_VARIABLES = myPassEnvironmentVariables.isSelected();
    myShutdown.applyTo(localItem.getShutdownInfo());
    myStartup.applyTo(localItem.getStartupInfo());
    // An edit still open in the table is ended first, so the value being typed is copied too.
    myEnvVariablesTable.refreshValues();
    localItem.setEnvironmentVariables(myEnvVariablesTable.getEnvironmentVariables());
  }

  @NotNull
  public JComponent createEditor() {
    return myPanel;
  }

  public void disposeEditor() {
  }

  /**
   * Keeps the table's enabled state matching the checkbox; called from the checkbox listener and
   * at the end of resetEditorFrom.
   */
  private void enableControls() {
    if (myPassEnvironmentVariables.isSelected()) {
      myEnvVariablesTable.setEnabled();
    }
    else {
      myEnvVariablesTable.setDisabled();
    }
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    myPanel = new JPanel();
    // Root grid with two rows: row 0 holds the script section, row 1 the titled environment
    // variables section.
    myPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
    final JPanel panel1 = new JPanel();
    // Two-by-two grid: the labels sit in column 0 at fixed size, and the script placeholders sit
    // in column 1, growing with a preferred width of 100 and no preferred height (-1).
    panel1.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1));
    myPanel.add(panel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    final JLabel label1 = new JLabel();
    this.$$$loadLabelText$$$(label1, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.run.configuration.editor.startup.script"));
    panel1.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myStartupScriptPanel = new JPanel();
    panel1.add(myStartupScriptPanel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, new Dimension(100, -1), null));
    final JLabel label2 = new JLabel();
    this.$$$loadLabelText$$$(label2, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.run.configuration.editor.shutdown.script"));
    panel1.add(label2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myShutdownScriptPanel = new JPanel();
    panel1.add(myShutdownScriptPanel, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, new Dimension(100, -1), null));
    final JPanel panel2 = new JPanel();
    panel2.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
    panel2.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithoutIndentWithoutInsets");
    // Only this row adds WANT_GROW vertically, so extra height goes to the environment variables
    // section rather than to the scripts.
    myPanel.add(panel2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    panel2.setBorder(IdeBorderFactory.PlainSmallWithoutIndentWithoutInsets
                       .createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("messages/J2EEBundle").getString("border.run.configuration.editor.environment.variables"),
                                           TitledBorder.DEFAULT_JUSTIFICATION,
                                           TitledBorder.DEFAULT_POSITION, null, null));
    myPassEnvironmentVariables = new JCheckBox();
    this.$$$loadButtonText$$$(myPassEnvironmentVariables, ResourceBundle.getBundle("messages/J2EEBundle").getString("checkbox.run.configuration.editor.pass.environment.variables"));
    panel2.add(myPassEnvironmentVariables, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myEnvironmentVariablesPanel = new JPanel();
    // The table placeholder asks for a preferred height of 80 and unspecified width, and wants to
    // grow both ways.
    panel2.add(myEnvironmentVariablesPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(-1, 80), null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    // Returns the same root panel that createEditor hands out.
    return myPanel;
  }

  /**
   * @noinspection ALL
   */
  private void $$$loadLabelText$$$(JLabel component, String text) {
    // Strips '&' markers from the text and takes the character after the first single '&' as the
    // mnemonic. For "Pass &env", the result is "Pass env" with mnemonic 'e' at index 5. For
    // "A&&B", the doubled '&' yields a literal "A&B" with no mnemonic. A trailing lone '&' is
    // dropped by the break.
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          // The index is taken from the output length, so it points at the mnemonic character in
          // the stripped text, not in the raw text.
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setDisplayedMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * @noinspection ALL
   */
  private void $$$loadButtonText$$$(AbstractButton component, String text) {
    // Same '&' parsing as $$$loadLabelText$$$. For a button, setMnemonic assigns the key that
    // activates it rather than just a displayed hint.
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
