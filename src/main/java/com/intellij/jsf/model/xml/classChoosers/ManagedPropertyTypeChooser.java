package com.intellij.jsf.model.xml.classChoosers;

import com.intellij.jsf.model.xml.managedBeans.propertyValue.ListEntriesProperty;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.MapEntriesProperty;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.ValuableProperty;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.TypeChooser;

import java.lang.reflect.Type;

/**
 * A managed-property holds list-entries, map-entries, or else a value or null-value (the
 * default, also for a property with none of them).
 */
public class ManagedPropertyTypeChooser extends TypeChooser {
  public Type chooseType(XmlTag tag) {
    // list-entries is checked first, so a tag that has both children is a ListEntriesProperty.
    if (tag != null && tag.findFirstSubTag("list-entries") != null) return ListEntriesProperty.class;
    if (tag != null && tag.findFirstSubTag("map-entries") != null) return MapEntriesProperty.class;
    return ValuableProperty.class;
  }

  /**
   * Makes the tag one of the class by adding the child that marks it; the default class needs
   * none.
   */
  public void distinguishTag(XmlTag tag, Type aClass) {
    // If the tag already has the class, nothing is added, so repeated calls add no duplicate
    // children.
    if (chooseType(tag) == aClass) return;
    if (aClass == ListEntriesProperty.class) tag.add(tag.createChildTag("list-entries", tag.getNamespace(), null, false));
    if (aClass == MapEntriesProperty.class) tag.add(tag.createChildTag("map-entries", tag.getNamespace(), null, false));
  }

  public Type[] getChooserTypes() {
    // ValuableProperty comes first; it is the default, with no marking child.
    return new Type[]{ValuableProperty.class, ListEntriesProperty.class, MapEntriesProperty.class};
  }
}
