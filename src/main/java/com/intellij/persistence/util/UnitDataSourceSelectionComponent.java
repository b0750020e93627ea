/*
 * Shows an editable two-column Swing table with one row per persistence unit of the facet, holding
 * that unit's data source id. createComponent builds the model and calls reset to fill it. apply
 * writes the edited cells back through the facet, and disposeUIResources drops the model. Rows
 * match myUnits by index, so reset must run before isModified or apply read the cells.
 */
package com.intellij.persistence.util;

import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import java.awt.BorderLayout;
import java.util.List;

/**
 * Table of the facet's persistence units with the data source each one is assigned.
 */
public class UnitDataSourceSelectionComponent implements UnnamedConfigurable {
  private final PersistenceFacet myFacet;
  private final boolean myWithBorder;
  /**
   * Null before createComponent and after disposeUIResources; isModified, apply and reset then do
   * nothing.
   */
  private DefaultTableModel myModel;
  /**
   * Row i of the table always shows the unit at index i; only reset sets this list.
   */
  private List<PersistencePackage> myUnits;

  public UnitDataSourceSelectionComponent(PersistenceFacet facet, boolean withBorder) {
    myFacet = facet;
    myWithBorder = withBorder;
  }

  public JComponent createComponent() {
    myModel = new DefaultTableModel(new Object[]{"Persistence Unit", "Data Source"}, 0) {
      public boolean isCellEditable(int row, int column) {
        // Only column 1, the data source, can be edited; unit names stay read-only.
        return column == 1;
      }
    };
    final JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JScrollPane(new JTable(myModel)), BorderLayout.CENTER);
    if (myWithBorder) panel.setBorder(BorderFactory.createTitledBorder("Data Sources"));
    reset();
    return panel;
  }

  public boolean isModified() {
    if (myModel == null) return false;
    for (int i = 0; i < myUnits.size(); i++) {
      final Object value = myModel.getValueAt(i, 1);
      final String current = myFacet.getDataSourceId(myUnits.get(i));
      // A null cell or a null id counts as "", and only the cell text is trimmed. For example,
      // cell " ds1 " against stored "ds1" is unmodified.
      if (!String.valueOf(value == null ? "" : value).trim().equals(current == null ? "" : current)) return true;
    }
    return false;
  }

  public void apply() {
    if (myModel == null) return;
    for (int i = 0; i < myUnits.size(); i++) {
      final Object value = myModel.getValueAt(i, 1);
      final String id = value == null ? "" : value.toString().trim();
      // A blank or whitespace-only cell stores null, which clears the unit's data source.
      myFacet.setDataSourceId(myUnits.get(i), id.length() == 0 ? null : id);
    }
  }

  public void reset() {
    if (myModel == null) return;
    myUnits = myFacet.getPersistenceUnits();
    // Clears old rows before refilling, so repeated resets never duplicate units.
    myModel.setRowCount(0);
    for (PersistencePackage unit : myUnits) {
      final String id = myFacet.getDataSourceId(unit);
      myModel.addRow(new Object[]{unit.getName().getValue(), id == null ? "" : id});
    }
  }

  public void disposeUIResources() {
    myModel = null;
  }
}
