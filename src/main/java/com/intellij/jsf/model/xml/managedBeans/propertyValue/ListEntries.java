package com.intellij.jsf.model.xml.managedBeans.propertyValue;

import com.intellij.jsf.model.xml.JsfModelElement;

import java.util.List;

public interface ListEntries extends JsfModelElement {
  List<ListItem> getValues();

  ListItem addElement(int index);

  ListItem addNullElement(int index);
}
