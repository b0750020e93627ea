// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.ComboTableCellEditor.
package com.intellij.util.xml.ui;

/** A combo box cell editor over an enum's constants or the items a factory gives. */
public class ComboTableCellEditor extends javax.swing.DefaultCellEditor {
  public ComboTableCellEditor(Class<? extends Enum> enumClass, boolean nullable) {
    super(new javax.swing.JComboBox<Object>(enumClass.getEnumConstants()));
  }

  public ComboTableCellEditor(com.intellij.openapi.util.Factory<? extends java.util.List<? extends com.intellij.openapi.util.Pair<String, javax.swing.Icon>>> dataFactory, boolean nullable) {
    // Ignores dataFactory, so the combo box stays empty here.
    super(new javax.swing.JComboBox<Object>());
  }
}
