/*
 * Edits one database relationship in a modal dialog: a source and a target role panel, an optional
 * join table picked from the datasource's tables, and a table of join-column rows. The constructor
 * builds the layout, links the role panels as opposites, copies the data's joins into a working
 * list and then calls updateControls. updateControls runs again whenever the checkbox, the join
 * table combo or a role panel's table or type changes. It keeps the combo and the table columns in
 * step and clears join cells whose table no longer matches. doValidate reports
 * getDialogErrorText's message, and only doOKAction writes the edits back, through commit.
 */
package com.intellij.jpa.generation.ui;

import com.intellij.ide.ui.ListCellRendererWrapper;
import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.persistence.database.DatabaseColumnInfo;
import com.intellij.persistence.database.DatabaseTableLongInfo;
import com.intellij.persistence.database.DbUtil;
import com.intellij.persistence.database.psi.DbTableElement;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiNameHelper;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.SortedComboBoxModel;
import com.intellij.ui.TableUtil;
import com.intellij.ui.table.TableView;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ComboBoxCellEditor;
import com.intellij.util.ui.ListTableModel;
import com.intellij.util.xml.ui.DomCollectionControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseRelationshipDialog extends DialogWrapper {

  private final Project myProject;
  private final PsiNameHelper myPsiNameHelper;
  private final @NotNull DatabaseRelationshipData myData;
  private final DatabaseSchemaImportDialog myDatabaseSchemaImportDialog;
  private final @NotNull DatabaseRelationshipRolePanel mySource;
  private final @NotNull DatabaseRelationshipRolePanel myTarget;
  private TableView<DatabaseRelationshipData.Join> myTableView;
  /**
   * Last join table selected while the combo was enabled, so that switching the join table off and
   * on again brings it back; initControls overwrites the constructor's value with the data's own
   * join table, which may be null.
   */
  private DatabaseTableLongInfo myJoinTableSaved;
  /**
   * Working copies of the data's joins that the table view edits; they reach myData only in
   * commit, so cancelling leaves the data's joins unchanged.
   */
  private final @NotNull ArrayList<DatabaseRelationshipData.Join> myJoins = new ArrayList<DatabaseRelationshipData.Join>();
  private JPanel myPanel;

  private JComboBox myCbJoinTable;
  private JPanel mySourcePanel;
  private JPanel myTargetPanel;
  private JPanel myTablePanel;
  private JCheckBox myJoinTableCheckBox;

  public DatabaseRelationshipDialog(Project project, @NotNull String title, @NotNull DatabaseRelationshipData data, final DatabaseSchemaImportDialog databaseSchemaImportDialog) {
    super(project, true);
    // Must run first, because it creates myPanel, the sub-panels, the combo and the checkbox that
    // initControls and updateControls use.
    $$$setupUI$$$();
    myProject = project;

    myPsiNameHelper = JavaPsiFacade.getInstance(myProject).getNameHelper();
    myData = data;
    myDatabaseSchemaImportDialog = databaseSchemaImportDialog;
    // The datasource's table list must not be empty here, as get(0) is called on it.
    myJoinTableSaved = databaseSchemaImportDialog.getDatasource().getTables().get(0);
    mySource = new MyDatabaseRelationshipRolePanel(myData.getSource());
    myTarget = new MyDatabaseRelationshipRolePanel(myData.getTarget());
    mySource.setOpposite(myTarget);
    myTarget.setOpposite(mySource);
    // Only the source panel is made non-editable for its table; the target's table can still
    // change, which is why updateControls retitles only the target border.
    mySource.setTableEditable(false);

    // initControls needs both role panels, and it must precede init(), which fetches myPanel
    // through createCenterPanel.
    initControls();
    setTitle(title);
    init();

    // The combo is still disabled at this point, so when the checkbox was ticked in initControls
    // this first pass enables the combo and selects the saved join table.
    updateControls();
  }

  @Override
  protected Action[] createActions() {
    return new Action[]{getOKAction(), getCancelAction(), getHelpAction()};
  }

  protected void doHelpAction() {
    HelpManager.getInstance().invokeHelp("reference.importDatabaseSchema.addRelationship");
  }

  @Override
  protected ValidationInfo doValidate() {
    final String message = getDialogErrorText();
    if (message != null) {
      return new ValidationInfo(message);
    }
    return null;
  }

  @Override
  protected void doOKAction() {
    commit();
    super.doOKAction();
  }

  protected JComponent createCenterPanel() {
    return myPanel;
  }

  public JComponent getPreferredFocusedComponent() {
    // Initial focus goes to whatever component the target role panel prefers.
    return myTarget.getPreferredFocusedComponent();
  }

  private void updateControls() {
    mySource.updateControls();
    myTarget.updateControls();
    // Captured before anything changes, so that a switch of the join table on or off can be
    // detected below.
    final boolean wasEnabled = myCbJoinTable.isEnabled();

    {
      // When both roles report a container type, a join table is required: the checkbox is forced
      // on and locked until one side drops its container type.
      final boolean joinTableRequired = mySource.getContainerType() != null && myTarget.getContainerType() != null;
      if (joinTableRequired) {
        myJoinTableCheckBox.setSelected(true);
      }
      myJoinTableCheckBox.setEnabled(!joinTableRequired);

      final boolean joinTableEnabled = myJoinTableCheckBox.isSelected();
      // While the combo is enabled its current selection is remembered for a later re-enable.
      if (wasEnabled) {
        myJoinTableSaved = (DatabaseTableLongInfo) myCbJoinTable.getSelectedItem();
      }
      // Only on a toggle. setEnabled runs before setSelectedItem, whose item event re-enters
      // updateControls; on that nested pass the enabled state already matches the checkbox, so
      // this branch is skipped. Example: with table A selected, unticking saves A and clears the
      // selection; ticking again reselects A, or the first item if nothing was saved.
      if (joinTableEnabled != wasEnabled) {
        myCbJoinTable.setEnabled(joinTableEnabled);
        if (wasEnabled) {
          myCbJoinTable.setSelectedItem(null);
        }
        else {
          if (myCbJoinTable.getItemCount() > 0) {
            if (myJoinTableSaved == null) {
              myJoinTableSaved = (DatabaseTableLongInfo) myCbJoinTable.getItemAt(0);
            }
            myCbJoinTable.setSelectedItem(myJoinTableSaved);
          }
        }
        final int selection = myTableView.getSelectedRow();
        // The model is rebuilt because createColumnInfos adds the two join-table columns only
        // while a combo item is selected; the previously selected row is reselected afterwards.
        myTableView.setModelAndUpdateColumns(new ListTableModel<DatabaseRelationshipData.Join>(createColumnInfos(), myJoins, 0));
        TableUtil.selectRows(myTableView.getComponent(), new int[]{selection});
      }
    }

    boolean updateRows = false;
    // Any cell whose column belongs to a table other than its slot's current table is cleared;
    // tables are compared by identity. With no join table selected, every source join and target
    // join cell is cleared.
    for (DatabaseRelationshipData.Join join : myJoins) {
      if (join.getSource() != null && join.getSource().getTable() != mySource.getTable()) {
        join.setSource(null);
        updateRows = true;
      }
      if (join.getSourceJoin() != null && join.getSourceJoin().getTable() != myCbJoinTable.getSelectedItem()) {
        join.setSourceJoin(null);
        updateRows = true;
      }
      if (join.getTargetJoin() != null && join.getTargetJoin().getTable() != myCbJoinTable.getSelectedItem()) {
        join.setTargetJoin(null);
        updateRows = true;
      }
      if (join.getTarget() != null && join.getTarget().getTable() != myTarget.getTable()) {
        join.setTarget(null);
        updateRows = true;
      }
    }

    // The table is refreshed only when a cell was actually cleared, keeping the current row
    // selection.
    if (updateRows) {
      final int selection = myTableView.getSelectedRow();
      ((ListTableModel) (myTableView.getModel())).fireTableDataChanged();
      TableUtil.selectRows(myTableView.getComponent(), new int[]{selection});
    }

    {
      // The target table can change while the dialog is open, so its border title is recomputed on
      // each pass.
      final String targetEntityName = myDatabaseSchemaImportDialog.getEntityName(myTarget.getTable());
      ((TitledBorder) myTargetPanel.getBorder()).setTitle(JpaMessages.message("border.persistence.relationship.target", targetEntityName));
      myTargetPanel.repaint();
    }
  }

  @NotNull
  public DatabaseRelationshipData getData() {
    return myData;
  }

  /**
   * Builds the widgets and fills the working list; it never calls updateControls itself, and the
   * listeners are added only after the checkbox's initial state is set, so the setup triggers no
   * update.
   */
  private void initControls() {
    mySourcePanel.add(mySource.getComponent());
    myTargetPanel.add(myTarget.getComponent());

    ((TitledBorder) mySourcePanel.getBorder()).setTitle(JpaMessages.message("border.persistence.relationship.source", myDatabaseSchemaImportDialog.getEntityName(myData.getSource().getTable())));
    ((TitledBorder) myTargetPanel.getBorder()).setTitle(JpaMessages.message("border.persistence.relationship.target", myDatabaseSchemaImportDialog.getEntityName(myData.getTarget().getTable())));

    {
      // The combo lists every datasource table in TABLE_COMPARATOR order and renders each by its
      // qualified name, with an empty string for null.
      final SortedComboBoxModel<DatabaseTableLongInfo> tableModel = new SortedComboBoxModel<DatabaseTableLongInfo>(DatabaseSchemaImportDialog.TABLE_COMPARATOR);
      for (DbTableElement t : myDatabaseSchemaImportDialog.getDatasource().getTables()) {
        DatabaseTableLongInfo tableData = (DatabaseTableLongInfo) t;
        tableModel.add(tableData);
      }
      myCbJoinTable.setModel(tableModel);
      myCbJoinTable.setRenderer(new ListCellRendererWrapper(myCbJoinTable.getRenderer()) {
        public void customize(JList list, Object value, int index, boolean selected, boolean hasFocus) {
          setText(value == null ? "" : DbUtil.getElementQualifiedName(((DatabaseTableLongInfo) value)));
        }
      });
      // Starts disabled; the constructor's updateControls call enables it if the checkbox is
      // selected.
      myCbJoinTable.setEnabled(false);
      // Null when the data has no join table, in which case enabling the combo later falls back to
      // its first item.
      myJoinTableSaved = myData.getJoinTable();
      myJoinTableCheckBox.setSelected(myJoinTableSaved != null);
    }
    final ItemListener itemListener = new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        updateControls();
      }
    };
    myCbJoinTable.addItemListener(itemListener);
    myJoinTableCheckBox.addItemListener(itemListener);

    for (DatabaseRelationshipData.Join join : myData.getJoins()) {
      // Each join is copied slot by slot through JoinItem, so edits made in the table go to the
      // copies, not to the data's own join objects.
      final DatabaseRelationshipData.Join copy = new DatabaseRelationshipData.Join(null, null, null, null);
      for (JoinItem item : JoinItem.values()) {
        item.setItem(copy, item.getItem(join));
      }
      myJoins.add(copy);
    }

    // The combo has no selection yet, so this first model has only the source and target columns
    // until updateControls rebuilds it.
    myTableView = new TableView<DatabaseRelationshipData.Join>(new ListTableModel<DatabaseRelationshipData.Join>(createColumnInfos(), myJoins, 0));
    myTablePanel.add(ScrollPaneFactory.createScrollPane(myTableView.getComponent()), BorderLayout.CENTER);

    final DefaultActionGroup actionGroup = new DefaultActionGroup();
    {
      final AnAction addAction = new AnAction(JpaMessages.message("action.text.add.join.column"), null, DomCollectionControl.ADD_ICON) {
        public void actionPerformed(AnActionEvent e) {
          // Appends an empty row and selects it.
          myJoins.add(new DatabaseRelationshipData.Join(null, null, null, null));
          final ListTableModel model = (ListTableModel) myTableView.getModel();
          model.fireTableDataChanged();
          TableUtil.selectRows(myTableView.getComponent(), new int[]{myJoins.size() - 1});
        }
      };
      actionGroup.add(addAction);
    }
    {
      final AnAction removeAction = new AnAction(JpaMessages.message("action.text.remove.join.column"), null, DomCollectionControl.REMOVE_ICON) {
        public void update(AnActionEvent e) {
          // Remove is enabled only while a row is selected.
          final boolean enabled = myTableView.getSelectedRow() >= 0;
          e.getPresentation().setEnabled(enabled);
        }

        public void actionPerformed(AnActionEvent e) {
          final int index = myTableView.getSelectedRow();
          myJoins.remove(index);
          final ListTableModel model = (ListTableModel) myTableView.getModel();
          model.fireTableDataChanged();
          // Selects the row that now sits at the removed index, or the last row. Example: removing
          // index 2 of three rows leaves two, and min(2, 1) selects index 1; emptying the list
          // gives -1.
          TableUtil.selectRows(myTableView.getComponent(), new int[]{Math.min(index, myJoins.size() - 1)});
        }
      };
      actionGroup.add(removeAction);
    }

    final JComponent toolbar = ActionManager.getInstance().createActionToolbar("ProjectViewToolbar", actionGroup, true).getComponent();
    // Adds a one-pixel dark line under the toolbar while keeping its existing border inside.
    toolbar.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.darkGray), toolbar.getBorder()));
    myTablePanel.add(toolbar, BorderLayout.NORTH);
  }

  public JComponent getComponent() {
    return myPanel;
  }

  @Nullable
  public String getDialogErrorText() {
    // Returns the first problem found, or null. The source attribute name must be a Java
    // identifier at the highest language level; an empty target name is accepted, and any other
    // target name must be an identifier too.
    if (!myPsiNameHelper.isIdentifier(mySource.getAttributeName(), LanguageLevel.HIGHEST)) {
      return JpaMessages.message("db.schema.import.not.identifier", mySource.getAttributeName());
    }
    if (myTarget.getAttributeName().length() > 0) {
      if (!myPsiNameHelper.isIdentifier(myTarget.getAttributeName(), LanguageLevel.HIGHEST)) {
        return JpaMessages.message("db.schema.import.not.identifier", myTarget.getAttributeName());
      }
    }

    // Join-table mode is judged from the combo selection, not the checkbox; updateControls clears
    // the selection whenever it disables the combo.
    boolean joinTableEnabled = myCbJoinTable.getSelectedItem() != null;

    if (joinTableEnabled) {
      boolean sourceFound = false;
      boolean targetFound = false;
      for (DatabaseRelationshipData.Join join : myJoins) {
        // With a join table, each row must pair its source with a source join column and its
        // target with a target join column. Also, some row must have a source and some row a
        // target. Example: a row holding only a source column fails, and an empty join list fails
        // too, because no source is found.
        if (join.getSource() != null && join.getSourceJoin() == null ||
            join.getSource() == null && join.getSourceJoin() != null ||
            join.getTarget() != null && join.getTargetJoin() == null ||
            join.getTarget() == null && join.getTargetJoin() != null) {
          return JpaMessages.message("db.schema.import.joins.not.specified");
        }
        if (join.getSource() != null) {
          sourceFound = true;
        }
        if (join.getTarget() != null) {
          targetFound = true;
        }
      }
      if (!sourceFound || !targetFound) {
        return JpaMessages.message("db.schema.import.joins.not.specified");
      }
    }

    else {
      // Without a join table, each row needs both a source and a target or neither; rows left
      // fully empty pass.
      for (DatabaseRelationshipData.Join join : myJoins) {
        if (join.getSource() != null && join.getTarget() == null ||
            join.getSource() == null && join.getTarget() != null) {
          return JpaMessages.message("db.schema.import.joins.not.specified");
        }
      }

    }
    return null;
  }

  public void commit() {
    // Writes the role panels, then the join table (null when none is selected), then replaces the
    // data's joins with the working copies themselves.
    mySource.commit();
    myTarget.commit();
    myData.setJoinTable((DatabaseTableLongInfo) myCbJoinTable.getSelectedItem());
    myData.getJoins().clear();
    myData.getJoins().addAll(myJoins);
  }

  /**
   * Columns run Source, then Source join and Target join only while a join table is selected, then
   * Target.
   */
  private ColumnInfo[] createColumnInfos() {
    final ArrayList<ColumnInfo> list = new ArrayList<ColumnInfo>();
    list.add(new MyColumnInfo(JpaMessages.message("columninfo.persistence.relationship.source"), JoinItem.SOURCE));
    if (myCbJoinTable.getSelectedItem() != null) {
      list.add(new MyColumnInfo(JpaMessages.message("columninfo.persistence.relationship.source.join"), JoinItem.SOURCE_JOIN));
      list.add(new MyColumnInfo(JpaMessages.message("columninfo.persistence.relationship.target.join"), JoinItem.TARGET_JOIN));
    }
    list.add(new MyColumnInfo(JpaMessages.message("columninfo.persistence.relationship.target"), JoinItem.TARGET));
    return list.toArray(new ColumnInfo[list.size()]);
  }

  /**
   * Collects the names of columns already used in one slot across all rows, skipping empty cells.
   */
  private List<String> getColumnNamesList(List<DatabaseRelationshipData.Join> joins, JoinItem joinItem) {
    ArrayList<String> result = new ArrayList<String>();
    for (DatabaseRelationshipData.Join join : joins) {
      DatabaseColumnInfo tableFieldData = joinItem.getItem(join);
      if (tableFieldData != null) {
        result.add(tableFieldData.getName());
      }
    }
    return result;
  }

  /**
   * Builds an editor's choices: a single-space entry plus the table's columns not yet used in that
   * slot, sorted. The space sorts first because it orders before letters and digits. The edited
   * cell's own column is excluded too, since every row's value is in the list.
   */
  private static List<String> getTableFieldsComboBox(DatabaseTableLongInfo table, final List<String> excludeList) {
    final List<String> result = new ArrayList<String>();
    result.add(" ");
    for (DatabaseColumnInfo fieldData : table.getColumns()) {
      if (!excludeList.contains(fieldData.getName())) {
        result.add(fieldData.getName());
      }
    }
    Collections.sort(result);
    return result;
  }


  /**
   * One constant per column slot of a Join; getItem and setItem map each constant to its getter
   * and setter, so copying and editing can treat slots uniformly.
   */
  private enum JoinItem {
    SOURCE, SOURCE_JOIN, TARGET_JOIN, TARGET;

    public DatabaseColumnInfo getItem(DatabaseRelationshipData.Join join) {
      switch (this) {
        case SOURCE:
          return join.getSource();
        case SOURCE_JOIN:
          return join.getSourceJoin();
        case TARGET_JOIN:
          return join.getTargetJoin();
        case TARGET:
          return join.getTarget();
        default:
          assert false;
          return null;
      }
    }

    public void setItem(DatabaseRelationshipData.Join join, DatabaseColumnInfo data) {
      switch (this) {
        case SOURCE:
          join.setSource(data);
          break;
        case SOURCE_JOIN:
          join.setSourceJoin(data);
          break;
        case TARGET_JOIN:
          join.setTargetJoin(data);
          break;
        case TARGET:
          join.setTarget(data);
          break;
        default:
          assert false;
          break;
      }
    }
  }

  /**
   * Table column bound to one join slot: it shows the chosen column's name, or an empty string,
   * and edits it through a combo of column names.
   */
  private class MyColumnInfo extends ColumnInfo<DatabaseRelationshipData.Join, String> {
    private final @NotNull JoinItem myType;

    public MyColumnInfo(String title, @NotNull JoinItem joinItem) {
      super(title);
      myType = joinItem;
    }

    @Nullable
    public String valueOf(DatabaseRelationshipData.Join object) {
      DatabaseColumnInfo tableFieldData = myType.getItem(object);
      return tableFieldData == null ? "" : tableFieldData.getName();
    }

    @Override
    public boolean isCellEditable(DatabaseRelationshipData.Join o) {
      return true;
    }

    @Override
    public void setValue(DatabaseRelationshipData.Join o, String aValue) {
      // The picked name is looked up in the table that this slot belongs to.
      final DatabaseTableLongInfo table = getMyTable();
      myType.setItem(o, DbUtil.findColumn(table, aValue));
    }

    @Override
    public TableCellRenderer getRenderer(DatabaseRelationshipData.Join join) {
      return super.getRenderer(join);
    }

    @Override
    public TableCellEditor getEditor(DatabaseRelationshipData.Join o) {
      // A new editor is created for each edit, so its choices reflect the slots used at that
      // moment.
      return new ComboBoxCellEditor() {
        @Override
        protected List<String> getComboBoxItems() {
          return getTableFieldsComboBox(getMyTable(), getColumnNamesList(myJoins, myType));
        }
      };
    }

    /**
     * Source and target read their role panels' tables; both join slots read the combo selection,
     * which is null when no join table is selected.
     */
    private DatabaseTableLongInfo getMyTable() {
      switch (myType) {
        case SOURCE:
          return mySource.getTable();
        case SOURCE_JOIN:
          return (DatabaseTableLongInfo) myCbJoinTable.getSelectedItem();
        case TARGET_JOIN:
          return (DatabaseTableLongInfo) myCbJoinTable.getSelectedItem();
        case TARGET:
          return myTarget.getTable();
        default:
          assert false;
          return null;
      }
    }

  }

  /**
   * Role panel that re-runs updateControls when its table or type changes and offers the
   * datasource's tables.
   */
  private class MyDatabaseRelationshipRolePanel extends DatabaseRelationshipRolePanel {
    public MyDatabaseRelationshipRolePanel(DatabaseRelationshipData.Role role) {
      super(role);
    }

    @Override
    protected void tableOrTypeChanged() {
      updateControls();
    }

    @Override
    protected List<? extends DatabaseTableLongInfo> getTables() {
      return myDatabaseSchemaImportDialog.getDatasource().getTables();
    }

  }


  /**
   * Lays out a 3 by 3 grid: row 0 holds the source panel across two columns and the target panel;
   * row 1 holds the checkbox and the combo; row 2 holds the join column panel across all three.
   * The bundle border titles are replaced in initControls.
   */
  private void $$$setupUI$$$() {
    myPanel = new JPanel();
    myPanel.setLayout(new GridLayoutManager(3, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    mySourcePanel = new JPanel();
    mySourcePanel.setLayout(new BorderLayout(0, 0));
    mySourcePanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    myPanel.add(mySourcePanel, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    mySourcePanel.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("messages/JpaBundle").getString("border.persistence.relationship.source"), 0, 0, null, null));
    myTargetPanel = new JPanel();
    myTargetPanel.setLayout(new BorderLayout(0, 0));
    myTargetPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    myPanel.add(myTargetPanel, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    myTargetPanel.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("messages/JpaBundle").getString("border.persistence.relationship.target"), 0, 0, null, null));
    myCbJoinTable = new JComboBox();
    myPanel.add(myCbJoinTable, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myTablePanel = new JPanel();
    myTablePanel.setLayout(new BorderLayout(0, 0));
    myTablePanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    myPanel.add(myTablePanel, new GridConstraints(2, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    myTablePanel.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("messages/JpaBundle").getString("border.persistence.relationship.join.columns"), 0, 0, null, null));
    myJoinTableCheckBox = new JCheckBox();
    $$$loadButtonText$$$(myJoinTableCheckBox, ResourceBundle.getBundle("messages/JpaBundle").getString("label.persistence.relationship.join.table.combobox"));
    myPanel.add(myJoinTableCheckBox, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
  }


  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }


  /**
   * Strips '&' markers from the text: the first '&' before a non-'&' character sets the mnemonic,
   * "&&" yields a literal '&', and a trailing '&' is dropped. Example: "Use &join table" gives the
   * text "Use join table", mnemonic 'j' at index 4.
   */
  private void $$$loadButtonText$$$(AbstractButton component, String text) {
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
