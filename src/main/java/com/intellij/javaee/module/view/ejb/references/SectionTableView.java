/*
 * Stacks one titled table per visible section vertically, each backed by a SectionTableModel that
 * copies the section's child elements into a row list. Rows are read again from the DOM only in
 * reset, which the constructor also calls, and after the Add or Edit dialogs, so a table shows the
 * descriptor as of its last reload. commit and dispose have nothing to do; cell edits reach the
 * row elements through each column info's setValue.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.openapi.project.Project;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.reflect.DomCollectionChildDescription;
import com.intellij.util.xml.ui.CommittablePanel;

import javax.swing.*;
import javax.swing.table.AbstractTableModel;
import java.awt.*;
import java.util.ArrayList;
import java.util.List;

/**
 * The tables of several sections one under the other (only the visible sections), each with Add and Edit buttons
 * that open the section's dialogs; reset reloads the rows from the descriptor.
 */
public class SectionTableView implements CommittablePanel {
  private final Project myProject;
  private final String myHelpId;
  private final JPanel myPanel = new JPanel();
  private final List<SectionTableModel> myModels = new ArrayList<SectionTableModel>();

  public SectionTableView(Project project, Section... sections) {
    // With this constructor getHelpId returns null.
    this(project, null, sections);
  }

  public SectionTableView(Project project, String helpId, Section... sections) {
    myProject = project;
    myHelpId = helpId;
    myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
    for (Section section : sections) {
      // A hidden section gets neither a model nor a panel, so models and panels stay in the same
      // order.
      if (!section.isVisible()) continue;
      final SectionTableModel model = new SectionTableModel(section);
      myModels.add(model);
      myPanel.add(createSectionPanel(model));
    }
    // Fills every table with its first rows.
    reset();
  }

  private static JComponent createSectionPanel(final SectionTableModel model) {
    final JTable table = new JTable(model);
    final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    final JButton add = new JButton("Add...");
    add.addActionListener(e -> {
      // Rows are reloaded only when the dialog returns an element; a cancel returns null and
      // leaves them as they are.
      if (model.mySection.showAddDialog() != null) model.reload();
    });
    final JButton edit = new JButton("Edit...");
    edit.addActionListener(e -> {
      // No row sorter is set, so the view row is also the index into myRows.
      final int row = table.getSelectedRow();
      // Nothing happens when no row is selected.
      if (row < 0) return;
      model.mySection.showEditDialog((JavaeeDomModelElement)model.myRows.get(row));
      // Reloaded after every edit, because showEditDialog reports no outcome.
      model.reload();
    });
    buttons.add(add);
    buttons.add(edit);
    final JPanel panel = new JPanel(new BorderLayout());
    // The border title is the raw tag name, for example "ejb-ref".
    panel.setBorder(BorderFactory.createTitledBorder(model.mySection.getSubTagName()));
    panel.add(new JScrollPane(table), BorderLayout.CENTER);
    panel.add(buttons, BorderLayout.SOUTH);
    return panel;
  }

  public String getHelpId() {
    return myHelpId;
  }

  public JComponent getComponent() {
    return myPanel;
  }

  public void commit() {
  }

  public void reset() {
    for (SectionTableModel model : myModels) model.reload();
  }

  public void dispose() {
  }

  /** The rows of one section: the children of its tag, one column per column info. */
  private static class SectionTableModel extends AbstractTableModel {
    private final Section mySection;
    private final ColumnInfo[] myColumns;
    /**
     * A snapshot of the parent's children, replaced on each reload.
     */
    private final List<DomElement> myRows = new ArrayList<DomElement>();

    SectionTableModel(Section section) {
      mySection = section;
      myColumns = section.createColumnInfos();
    }

    void reload() {
      myRows.clear();
      final JavaeeDomModelElement parent = mySection.getParentElement();
      // A parent with no generic info or no collection of this tag leaves the table empty.
      final DomCollectionChildDescription description = parent.getGenericInfo() == null ? null
        : parent.getGenericInfo().getCollectionChildDescription(mySection.getSubTagName());
      if (description != null) myRows.addAll(description.getValues(parent));
      // The JTable asks for the row count and cells again after this event.
      fireTableDataChanged();
    }

    public int getRowCount() {
      return myRows.size();
    }

    public int getColumnCount() {
      return myColumns.length;
    }

    public String getColumnName(int column) {
      return myColumns[column].getName();
    }

    @SuppressWarnings("unchecked")
    public Object getValueAt(int row, int column) {
      // Each column info derives its cell value from the row element.
      return myColumns[column].valueOf(myRows.get(row));
    }

    @SuppressWarnings("unchecked")
    public boolean isCellEditable(int row, int column) {
      return myColumns[column].isCellEditable(myRows.get(row));
    }

    @SuppressWarnings("unchecked")
    public void setValueAt(Object value, int row, int column) {
      // The new value is written into the row element by its column info.
      myColumns[column].setValue(myRows.get(row), value);
    }
  }
}
