package com.intellij.jpa.generation.ui;

import com.intellij.ide.ui.ListCellRendererWrapper;
import com.intellij.persistence.database.DatabaseColumnInfo;
import com.intellij.persistence.database.DatabaseTableLongInfo;
import com.intellij.persistence.database.DbUtil;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.SortedComboBoxModel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

public abstract class DatabaseRelationshipRolePanel {
  private JComboBox myCbTable;
  private JComboBox myCbType;
  private JTextField myTfAttribute;
  private JPanel myPanel;
  private JComboBox myCbMapKey;

  private final DatabaseRelationshipData.Role myData;

  private DatabaseRelationshipRolePanel myOpposite;
  private DatabaseColumnInfo myMapKeySaved;


  public DatabaseRelationshipRolePanel(DatabaseRelationshipData.Role data) {
    myData = data;
    $$$setupUI$$$();
    initControls();
  }

  public void setOpposite(DatabaseRelationshipRolePanel opposite) {
    myOpposite = opposite;
  }

  private void initControls() {
    final List<ContainerTypeHolder> holders = new ArrayList<ContainerTypeHolder>();
    holders.add(new ContainerTypeHolder(null));
    for (JavaContainerType type : JavaContainerType.values()) {
      holders.add(new ContainerTypeHolder(type));
    }
    myCbType.setModel(new DefaultComboBoxModel(holders.toArray()));
    final SortedComboBoxModel<DatabaseTableLongInfo> tableModel = new SortedComboBoxModel<DatabaseTableLongInfo>(DatabaseSchemaImportDialog.TABLE_COMPARATOR);
    for (DatabaseTableLongInfo tableData : getTables()) {
      tableModel.add(tableData);
    }
    myCbTable.setModel(tableModel);
    myCbTable.setRenderer(new ListCellRendererWrapper<DatabaseTableLongInfo>(myCbTable.getRenderer()) {
      @Override
      public void customize(JList list, DatabaseTableLongInfo value, int index, boolean selected, boolean hasFocus) {
        if (value != null) {
          setText(DbUtil.getElementQualifiedName(value));
        }
      }
    });
    if (myData.getTable() == null || !tableModel.getItems().contains(myData.getTable())) {
      myCbTable.setSelectedIndex(0);
    } else {
      myCbTable.setSelectedItem(myData.getTable());
    }

    myTfAttribute.setText(myData.getAttribute());
    myTfAttribute.getDocument().addDocumentListener(new DocumentAdapter() {
      public void textChanged(DocumentEvent event) {
        attributeNameChanged();
      }
    });

    myCbType.setSelectedItem(new ContainerTypeHolder(myData.getContainerType()));

    ActionListener actionListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        tableOrTypeChanged();
      }
    };
    myCbTable.addActionListener(actionListener);
    myCbType.addActionListener(actionListener);

    myCbMapKey.setEnabled(false);
    myCbMapKey.setModel(new SortedComboBoxModel<DatabaseColumnInfo>(DatabaseSchemaImportDialog.TABLE_FIELD_COMPARATOR));
    myCbMapKey.setRenderer(new ListCellRendererWrapper<DatabaseColumnInfo>(myCbMapKey.getRenderer()) {
      public void customize(JList list, DatabaseColumnInfo value, int index, boolean selected, boolean hasFocus) {
        setText(value == null ? "" : value.getName());
      }
    });
    myMapKeySaved = myData.getMapKey();
  }

  public void setTableEditable(boolean editable) {
    myCbTable.setEnabled(editable);
  }

  protected void tableOrTypeChanged() {
    updateControls();
  }

  protected void attributeNameChanged() {

  }

  protected abstract List<? extends DatabaseTableLongInfo> getTables();

  public void updateControls() {
    boolean isMap = getContainerType() == JavaContainerType.MAP;
    boolean wasEnabled = myCbMapKey.isEnabled();
    boolean tableChanged =
        isMap && !wasEnabled || wasEnabled && ((DatabaseColumnInfo)myCbMapKey.getSelectedItem()).getTable() != myOpposite.getTable();

    if (wasEnabled) {
      myMapKeySaved = (DatabaseColumnInfo)myCbMapKey.getSelectedItem();
    }

    if (isMap != wasEnabled) {
      myCbMapKey.setEnabled(isMap);
      if (!isMap) {
        myCbMapKey.setSelectedItem(null);
      }
    }

    if (tableChanged) {
      SortedComboBoxModel<DatabaseColumnInfo> comboBoxModel = (SortedComboBoxModel<DatabaseColumnInfo>)myCbMapKey.getModel();
      final ArrayList<DatabaseColumnInfo> list = new ArrayList<DatabaseColumnInfo>();
      list.addAll(myOpposite.getTable().getColumns());
      comboBoxModel.setAll(list);
      if (!list.contains(myMapKeySaved)) {
        //noinspection SuspiciousMethodCalls
        myMapKeySaved = (DatabaseColumnInfo)myCbMapKey.getItemAt(0);
      }
      myCbMapKey.setSelectedItem(myMapKeySaved);
    }
  }

  public JComponent getComponent() {
    return myPanel;
  }

  public DatabaseRelationshipData.Role getData() {
    return myData;
  }

  public DatabaseTableLongInfo getTable() {
    return (DatabaseTableLongInfo)myCbTable.getSelectedItem();
  }

  public JavaContainerType getContainerType() {
    return ((ContainerTypeHolder) myCbType.getSelectedItem()).getType();
  }

  public String getAttributeName() {
    return myTfAttribute.getText();
  }

  public JComponent getPreferredFocusedComponent() {
    return myCbTable;
  }

  public void commit() {
    myData.setAttribute(myTfAttribute.getText());
    myData.setTable((DatabaseTableLongInfo)myCbTable.getSelectedItem());
    myData.setContainerType(getContainerType());
    final DatabaseColumnInfo mapKey = (DatabaseColumnInfo)myCbMapKey.getSelectedItem();
    myData.setMapKey(mapKey == null || " ".equals(mapKey.getName()) ? null : mapKey);
  }

  /** Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    myPanel = new JPanel();
    myPanel.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final Spacer spacer1 = new Spacer();
    myPanel.add(spacer1, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 6, null, new Dimension(134, 14), null));
    myCbType = new JComboBox();
    myPanel.add(myCbType, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(134, 22), null));
    final JLabel label1 = new JLabel();
    $$$loadLabelText$$$(label1, ResourceBundle.getBundle("messages/JpaBundle").getString("label.persistence.relationship.role.map.key"));
    myPanel.add(label1, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myCbMapKey = new JComboBox();
    myPanel.add(myCbMapKey, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myCbTable = new JComboBox();
    myPanel.add(myCbTable, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(134, 22), null));
    final JLabel label2 = new JLabel();
    $$$loadLabelText$$$(label2, ResourceBundle.getBundle("messages/JpaBundle").getString("label.persistence.relationship.role.attribute.name"));
    myPanel.add(label2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myTfAttribute = new JTextField();
    myPanel.add(myTfAttribute, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    final JLabel label3 = new JLabel();
    $$$loadLabelText$$$(label3, ResourceBundle.getBundle("messages/JpaBundle").getString("label.persistence.relationship.role.table"));
    myPanel.add(label3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JLabel label4 = new JLabel();
    $$$loadLabelText$$$(label4, ResourceBundle.getBundle("messages/JpaBundle").getString("label.persistence.relationship.role.type"));
    myPanel.add(label4, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    label1.setLabelFor(myCbMapKey);
    label2.setLabelFor(myTfAttribute);
    label3.setLabelFor(myCbTable);
    label4.setLabelFor(myCbType);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }

  /**
   * @noinspection ALL
   */
  private void $$$loadLabelText$$$(JLabel component, String text) {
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
      component.setDisplayedMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  private static class ContainerTypeHolder {

    private final JavaContainerType type;

    public ContainerTypeHolder(JavaContainerType type) {
      this.type = type;
    }

    public JavaContainerType getType() {
      return type;
    }

    public String toString() {
      return type == null ? "Single" : type == JavaContainerType.ARRAY ? "Array" : type.getJavaBaseClassName();
    }

    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      ContainerTypeHolder that = (ContainerTypeHolder)o;

      if (type != that.type) return false;

      return true;
    }

    public int hashCode() {
      return type != null ? type.hashCode() : 0;
    }
  }
}
