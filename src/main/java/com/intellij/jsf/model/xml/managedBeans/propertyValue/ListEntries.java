/*
 * A list-entries element. Its value and null-value children form one ordered list of items, and
 * the two add methods insert either a value tag or a null-value tag at the given index.
 */
package com.intellij.jsf.model.xml.managedBeans.propertyValue;

import com.intellij.jsf.model.xml.JsfModelElement;
import com.intellij.util.xml.SubTagsList;

import java.util.List;

public interface ListEntries extends JsfModelElement {
  @SubTagsList({"value", "null-value"})
  List<ListItem> getValues();

  @SubTagsList(value = {"value", "null-value"}, tagName = "value")
  ListItem addElement(int index);

  @SubTagsList(value = {"value", "null-value"}, tagName = "null-value")
  ListItem addNullElement(int index);
}
