// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.ChildGenericValueColumnInfo.
package com.intellij.util.xml.ui;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.reflect.DomFixedChildDescription;

import javax.swing.table.TableCellEditor;
import java.util.List;

/**
 * A column showing the string value of one fixed child of each row's element.
 */
public class ChildGenericValueColumnInfo<T extends DomElement> extends DomColumnInfo<T, String> {
  private final DomFixedChildDescription myChildDescription;
  private final TableCellEditor myEditor;

  public ChildGenericValueColumnInfo(String name, DomFixedChildDescription description, TableCellEditor editor) {
    super(name);
    myChildDescription = description;
    myEditor = editor;
  }

  public ChildGenericValueColumnInfo(String name, DomFixedChildDescription description, javax.swing.table.TableCellRenderer renderer, TableCellEditor editor) {
    super(name, renderer);
    myChildDescription = description;
    myEditor = editor;
  }

  protected String getEmptyValuePresentation(T object) {
    return "";
  }

  public ChildGenericValueColumnInfo(String name, DomFixedChildDescription description) {
    this(name, description, null);
  }

  /**
   * An empty child list gives null here. This stub has no setValue, so a cell edit in this column
   * is never written back to the child, unlike the IDE's column.
   */
  public String valueOf(T object) {
    final List<? extends DomElement> values = myChildDescription.getValues(object);
    return values.isEmpty() ? null : ((GenericDomValue)values.get(0)).getStringValue();
  }

  public TableCellEditor getEditor(T value) {
    return myEditor;
  }
}
