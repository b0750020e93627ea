/*
 * Wraps one combo box of host ids: setting an id selects it, adding it to the list first if
 * absent, and reading returns the selected item.
 */
package com.intellij.javaee.transport;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Chooses one of the transport hosts by id.
 */
public class TransportManagerConfigurable {
  private final JComboBox myHostCombo = new JComboBox();

  public void setHostId(String hostId) {
    // A non-editable Swing combo ignores a selection missing from its list, so an unknown id is
    // added first.
    if (hostId != null && ((DefaultComboBoxModel)myHostCombo.getModel()).getIndexOf(hostId) < 0) {
      myHostCombo.addItem(hostId);
    }
    myHostCombo.setSelectedItem(hostId);
  }

  public String getHostId() {
    return (String)myHostCombo.getSelectedItem();
  }

  public JComponent $$$getRootComponent$$$() {
    return myHostCombo;
  }
}
