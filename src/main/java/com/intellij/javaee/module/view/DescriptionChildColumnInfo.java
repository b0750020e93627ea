package com.intellij.javaee.module.view;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.Description;
import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.util.xml.ui.DomColumnInfo;

import javax.swing.*;
import javax.swing.table.TableCellEditor;
import java.util.List;

/**
 * The description column of a table of descriptor elements: the text of the element's first description,
 * edited in place (a description is added when the element has none).
 */
public class DescriptionChildColumnInfo<T extends DescriptionOwner> extends DomColumnInfo<T, String> {
  public DescriptionChildColumnInfo() {
    super(J2EEBundle.message("column.name.description"));
  }

  /**
   * Only the first description is shown; the value is null when the element has none.
   */
  public String valueOf(T object) {
    final List<Description> descriptions = object.getDescriptions();
    return descriptions.isEmpty() ? null : descriptions.get(0).getValue();
  }

  public boolean isCellEditable(T object) {
    return true;
  }

  /**
   * Writes the first description. A null or empty value does not create one, but when a
   * description exists the value is written even if it is null.
   */
  public void setValue(T object, String value) {
    final List<Description> descriptions = object.getDescriptions();
    if (descriptions.isEmpty()) {
      if (value == null || value.length() == 0) return;
      object.addDescription().setValue(value);
    }
    else {
      descriptions.get(0).setValue(value);
    }
  }

  public TableCellEditor getEditor(T object) {
    return new DefaultCellEditor(new JTextField());
  }
}
