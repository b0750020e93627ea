/*
 * Edits the settings every app-server run configuration shares. resetEditorFrom fills the widgets
 * from a configuration, applyEditorTo writes them back, and createEditor lays the widgets out in a
 * two-column grid the first time it is called. Picking a server in the combo notifies each
 * registered ApplicationServerSelectionListener, and the "Start browser" box enables or disables
 * the URL field and the JavaScript debugger box.
 */
package com.intellij.javaee.run.configuration.view;

import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.run.configuration.ApplicationServerSelectionListener;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.JavaeeRunConfigurationCommonSettingsBean;
import com.intellij.javaee.run.execution.update.ReloadClassesAndResourcesUpdatingPolicy;
import com.intellij.javaee.run.execution.update.UpdatingPolicy;
import com.intellij.javaee.run.execution.update.UpdatingRunningApplicationUtil;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.ui.PanelWithAnchor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The "Server" tab common to all app-server run configurations: the installed server, the browser
 * to open, the VM options and what an update of the running application does.
 */
public class J2EERunCommonConfigurationEditor extends SettingsEditor<CommonStrategy> implements PanelWithAnchor {
  private final CommonStrategy myConfiguration;
  private final JavaeeRunConfigurationEditorContext myEditorContext;
  /**
   * Notified in the order they were added, each time the server combo fires an action.
   */
  private final List<ApplicationServerSelectionListener> myServerSelectionListeners = new ArrayList<ApplicationServerSelectionListener>();
  private final JComboBox myServerCombo = new JComboBox();
  private final JCheckBox myOpenBrowser = new JCheckBox("Start browser");
  private final JTextField myUrl = new JTextField();
  private final JCheckBox myJavaScriptDebugger = new JCheckBox("With JavaScript debugger");
  private final JTextField myVmParameters = new JTextField();
  private final JComboBox myUpdatePolicy = new JComboBox();
  private final JComboBox myFrameDeactivationPolicy = new JComboBox();
  private final JCheckBox myShowUpdateDialog = new JCheckBox("Show dialog");
  private final JLabel myServerLabel = new JLabel("Application server:");
  private JComponent myAnchor;
  private JPanel myPanel;

  public J2EERunCommonConfigurationEditor(CommonStrategy configuration, JavaeeRunConfigurationEditorContext editorContext) {
    myConfiguration = configuration;
    myEditorContext = editorContext;
    myServerCombo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        final Object selected = myServerCombo.getSelectedItem();
        for (ApplicationServerSelectionListener listener : myServerSelectionListeners) {
          // Listeners get null when the selection is not an ApplicationServer, for example when
          // the combo is empty.
          listener.serverSelected(selected instanceof ApplicationServer ? (ApplicationServer)selected : null);
        }
      }
    });
    myOpenBrowser.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateEnabled();
      }
    });
  }

  public void addServerSelectionListener(ApplicationServerSelectionListener listener) {
    myServerSelectionListeners.add(listener);
  }

  private void updateEnabled() {
    myUrl.setEnabled(myOpenBrowser.isSelected());
    myJavaScriptDebugger.setEnabled(myOpenBrowser.isSelected());
  }

  protected void resetEditorFrom(CommonStrategy configuration) {
    // Emptied first so repeated resets do not add the same servers twice.
    myServerCombo.removeAllItems();
    final ApplicationServersManager serversManager = ApplicationServersManager.getInstance();
    // With no manager the combo stays empty and no server is offered.
    if (serversManager != null) {
      for (ApplicationServer server : serversManager.getApplicationServers(new AppServerIntegration[]{configuration.getIntegration()})) {
        myServerCombo.addItem(server);
      }
    }
    // A non-editable JComboBox ignores an item that is not in its list, so if the configured
    // server is not listed, the first added server stays selected.
    myServerCombo.setSelectedItem(configuration.getApplicationServer());
    final JavaeeRunConfigurationCommonSettingsBean bean = configuration.getSettingsBean();
    myOpenBrowser.setSelected(bean.OPEN_IN_BROWSER);
    myUrl.setText(configuration.getUrlToOpenInBrowser());
    myJavaScriptDebugger.setSelected(bean.START_JAVASCRIPT_DEBUGGER);
    myVmParameters.setText(bean.COMMON_VM_ARGUMENTS);
    // Each policy combo is filled before its selection is set, so the selected policy can be found
    // among the items; the true flag marks the frame-deactivation list.
    UpdatingRunningApplicationUtil.updatePolicyCombobox(myUpdatePolicy, configuration, false);
    myUpdatePolicy.setSelectedItem(configuration.getUpdatingPolicy());
    UpdatingRunningApplicationUtil.updatePolicyCombobox(myFrameDeactivationPolicy, configuration, true);
    myFrameDeactivationPolicy.setSelectedItem(configuration.getUpdateOnFrameDeactivationPolicy());
    myShowUpdateDialog.setSelected(bean.SHOW_DIALOG_ON_UPDATE);
    // Called here because setSelected on the checkbox fires no ActionListener, so the URL and
    // debugger fields would keep their old enabled state.
    updateEnabled();
  }

  protected void applyEditorTo(CommonStrategy configuration) throws ConfigurationException {
    final Object server = myServerCombo.getSelectedItem();
    // When nothing valid is selected, the configuration keeps its current server rather than
    // receiving null.
    if (server instanceof ApplicationServer) {
      configuration.setApplicationServer((ApplicationServer)server);
    }
    final JavaeeRunConfigurationCommonSettingsBean bean = configuration.getSettingsBean();
    bean.OPEN_IN_BROWSER = myOpenBrowser.isSelected();
    configuration.setUrlToOpenInBrowser(myUrl.getText());
    bean.START_JAVASCRIPT_DEBUGGER = myJavaScriptDebugger.isSelected();
    bean.COMMON_VM_ARGUMENTS = myVmParameters.getText();
    final UpdatingPolicy updatePolicy = (UpdatingPolicy)myUpdatePolicy.getSelectedItem();
    // No selected policy is stored as a null id.
    bean.UPDATING_POLICY = updatePolicy != null ? updatePolicy.getId() : null;
    final UpdatingPolicy deactivationPolicy = (UpdatingPolicy)myFrameDeactivationPolicy.getSelectedItem();
    // "Do nothing" (null) switches updating on frame deactivation off; otherwise it reloads
    // resources, or classes and resources.
    bean.UPDATE_ON_FRAME_DEACTIVATION = deactivationPolicy != null;
    // Compared by identity with the shared instance: picking that policy sets both flags true,
    // another policy sets only the first, and null sets both false.
    bean.UPDATE_CLASSES_ON_FRAME_DEACTIVATION = deactivationPolicy == ReloadClassesAndResourcesUpdatingPolicy.getInstance();
    bean.SHOW_DIALOG_ON_UPDATE = myShowUpdateDialog.isSelected();
  }

  protected JComponent createEditor() {
    // The panel is built only once; later calls return the same panel with its existing rows.
    if (myPanel == null) {
      myPanel = new JPanel(new GridBagLayout());
      int row = 0;
      row = addRow(row, myServerLabel, myServerCombo);
      row = addRow(row, myOpenBrowser, myUrl);
      row = addRow(row, new JLabel(), myJavaScriptDebugger);
      row = addRow(row, new JLabel("VM options:"), myVmParameters);
      row = addRow(row, new JLabel("On 'Update' action:"), myUpdatePolicy);
      row = addRow(row, new JLabel(), myShowUpdateDialog);
      // The next row index returned here is not needed because this is the last row.
      addRow(row, new JLabel("On frame deactivation:"), myFrameDeactivationPolicy);
    }
    return myPanel;
  }

  private int addRow(int row, JComponent label, JComponent field) {
    final Insets insets = new Insets(2, 2, 2, 2);
    // Column 0 gets no extra width; column 1 has weightx 1 and fills horizontally, so fields take
    // all spare width. Returns row + 1 as the next free row.
    myPanel.add(label, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
    myPanel.add(field, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
    return row + 1;
  }

  public JComponent getAnchor() {
    return myAnchor;
  }

  public void setAnchor(JComponent anchor) {
    myAnchor = anchor;
  }
}
