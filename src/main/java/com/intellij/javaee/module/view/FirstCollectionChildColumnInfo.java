package com.intellij.javaee.module.view;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.ui.DomColumnInfo;

import javax.swing.*;
import javax.swing.table.TableCellEditor;
import java.util.List;

/**
 * A column showing and editing the first of a collection of text children of each row's element (for example the
 * first url-pattern of a mapping); editing a row without one adds it.
 */
public abstract class FirstCollectionChildColumnInfo<T extends DomElement> extends DomColumnInfo<T, String> {
  public FirstCollectionChildColumnInfo(String name) {
    super(name);
  }

  protected abstract List getList(T t);

  protected abstract GenericDomValue addNewElement(T t);

  public String valueOf(T object) {
    final List list = getList(object);
    // A row without any child shows an empty cell.
    return list.isEmpty() ? null : ((GenericDomValue)list.get(0)).getStringValue();
  }

  public boolean isCellEditable(T object) {
    // Every row is editable, even one without the child, because setValue adds the child then.
    return true;
  }

  public void setValue(T object, String value) {
    final List list = getList(object);
    // Editing a row that has no child adds a new XML element, not just text.
    final GenericDomValue child = list.isEmpty() ? addNewElement(object) : (GenericDomValue)list.get(0);
    child.setStringValue(value);
  }

  public TableCellEditor getEditor(T object) {
    // A new plain text editor is made on each call.
    return new DefaultCellEditor(new JTextField());
  }
}
