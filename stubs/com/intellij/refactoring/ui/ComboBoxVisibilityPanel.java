// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.ui.ComboBoxVisibilityPanel.
package com.intellij.refactoring.ui;

public class ComboBoxVisibilityPanel<V> extends VisibilityPanelBase<V> {
  private final javax.swing.JComboBox<V> myComboBox;

  public ComboBoxVisibilityPanel(V[] options, String[] presentableNames) {
    // Ignores presentableNames here; IntelliJ shows them as the item labels.
    myComboBox = new javax.swing.JComboBox<V>(options);
    add(myComboBox);
  }

  @SuppressWarnings("unchecked")
  public V getVisibility() {
    return (V)myComboBox.getSelectedItem();
  }

  public void setVisibility(V visibility) {
    myComboBox.setSelectedItem(visibility);
  }
}
