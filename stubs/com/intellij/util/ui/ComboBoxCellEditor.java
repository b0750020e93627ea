// Stand-in for the host IDE (not rebuilt): com.intellij.util.ui.ComboBoxCellEditor.
package com.intellij.util.ui;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import java.awt.Component;
import java.util.List;

/**
 * A table cell editor choosing the value from the items getComboBoxItems gives when editing starts.
 */
public abstract class ComboBoxCellEditor extends DefaultCellEditor {
  public ComboBoxCellEditor() {
    super(new JComboBox());
  }

  protected abstract List<String> getComboBoxItems();

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    final JComboBox comboBox = (JComboBox)getComponent();
    comboBox.removeAllItems();
    for (String item : getComboBoxItems()) comboBox.addItem(item);
    comboBox.setSelectedItem(value);
    return comboBox;
  }
}
