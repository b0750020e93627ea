package com.intellij.jsf.model.xml.classChoosers;

import com.intellij.jsf.model.xml.managedBeans.ListEntriesBean;
import com.intellij.jsf.model.xml.managedBeans.MapEntriesBean;
import com.intellij.jsf.model.xml.managedBeans.PropertyBean;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.TypeChooser;

import java.lang.reflect.Type;

/**
 * A managed-bean is initialised either by list-entries, by map-entries or by managed-property
 * children (the default, also for a bean with none of them).
 */
public class ManagedBeanTypeChooser extends TypeChooser {
  public Type chooseType(XmlTag tag) {
    // list-entries is checked first, so a tag that has both children is a ListEntriesBean.
    if (tag != null && tag.findFirstSubTag("list-entries") != null) return ListEntriesBean.class;
    if (tag != null && tag.findFirstSubTag("map-entries") != null) return MapEntriesBean.class;
    return PropertyBean.class;
  }

  /**
   * Makes the tag one of the class by adding the child that marks it; the default class needs
   * none.
   */
  public void distinguishTag(XmlTag tag, Type aClass) {
    // If the tag already has the class, nothing is added, so repeated calls add no duplicate
    // children.
    if (chooseType(tag) == aClass) return;
    if (aClass == ListEntriesBean.class) tag.add(tag.createChildTag("list-entries", tag.getNamespace(), null, false));
    if (aClass == MapEntriesBean.class) tag.add(tag.createChildTag("map-entries", tag.getNamespace(), null, false));
  }

  public Type[] getChooserTypes() {
    // PropertyBean comes first; it is the default, with no marking child.
    return new Type[]{PropertyBean.class, ListEntriesBean.class, MapEntriesBean.class};
  }
}
