// Stand-in for the host IDE (not rebuilt): com.intellij.execution.util.EnvVariablesTable.
package com.intellij.execution.util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A table of environment variables (name, value) that can be edited.
 */
public class EnvVariablesTable {
  private final DefaultTableModel myModel = new DefaultTableModel(new Object[]{"Name", "Value"}, 0);
  private final JTable myTable = new JTable(myModel);
  private final JScrollPane myComponent = new JScrollPane(myTable);

  public JComponent getComponent() {
    return myComponent;
  }

  public void setValues(List<EnvironmentVariable> variables) {
    myModel.setRowCount(0);
    for (EnvironmentVariable variable : variables) {
      myModel.addRow(new Object[]{variable.getName(), variable.getValue()});
    }
  }

  public List<EnvironmentVariable> getEnvironmentVariables() {
    final List<EnvironmentVariable> result = new ArrayList<EnvironmentVariable>();
    for (int row = 0; row < myModel.getRowCount(); row++) {
      final Object name = myModel.getValueAt(row, 0);
      if (name != null && name.toString().length() > 0) {
        final Object value = myModel.getValueAt(row, 1);
        result.add(new EnvironmentVariable(name.toString(), value != null ? value.toString() : ""));
      }
    }
    return result;
  }

  /** Ends an edit in progress, so the values typed are in the table. */
  public void refreshValues() {
    if (myTable.isEditing()) myTable.getCellEditor().stopCellEditing();
  }

  public void setEnabled() {
    myTable.setEnabled(true);
  }

  public void setDisabled() {
    myTable.setEnabled(false);
  }
}
