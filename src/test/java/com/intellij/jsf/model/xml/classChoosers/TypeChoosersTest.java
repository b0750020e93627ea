/*
 * Checks that the managed-bean and managed-property type choosers pick a model class from which
 * entries child a tag has. Each tag is a proxy built by tagWith, so the choosers learn only which
 * sub tag names findFirstSubTag finds.
 */
package com.intellij.jsf.model.xml.classChoosers;

import com.intellij.jsf.model.xml.managedBeans.ListEntriesBean;
import com.intellij.jsf.model.xml.managedBeans.MapEntriesBean;
import com.intellij.jsf.model.xml.managedBeans.PropertyBean;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.ListEntriesProperty;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.MapEntriesProperty;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.ValuableProperty;
import com.intellij.psi.xml.XmlTag;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TypeChoosersTest {
  /** A tag whose only subtags are the named ones. */
  private static XmlTag tagWith(String... subTags) {
    // Wrapped as a list so the handler can test membership; a name is found only if it was passed
    // here exactly.
    final List<String> names = Arrays.asList(subTags);
    // Any call but findFirstSubTag, and any name not listed, gets null, so only the listed sub
    // tags exist; a found sub tag is answered with the proxy itself just so the result is not
    // null.
    return (XmlTag)Proxy.newProxyInstance(TypeChoosersTest.class.getClassLoader(), new Class[]{XmlTag.class}, (proxy, method, args) ->
      method.getName().equals("findFirstSubTag") && names.contains((String)args[0]) ? proxy : null);
  }

  @Test
  void managedBeanKindFollowsItsEntriesChild() {
    final ManagedBeanTypeChooser chooser = new ManagedBeanTypeChooser();
    assertEquals(ListEntriesBean.class, chooser.chooseType(tagWith("list-entries")));
    assertEquals(MapEntriesBean.class, chooser.chooseType(tagWith("map-entries")));
    // A bean with neither entries child, here only a managed-property, is a PropertyBean.
    assertEquals(PropertyBean.class, chooser.chooseType(tagWith("managed-property")));
  }

  @Test
  void managedPropertyWithoutEntriesHoldsAValue() {
    final ManagedPropertyTypeChooser chooser = new ManagedPropertyTypeChooser();
    assertEquals(ListEntriesProperty.class, chooser.chooseType(tagWith("list-entries")));
    assertEquals(MapEntriesProperty.class, chooser.chooseType(tagWith("map-entries")));
    // With neither list-entries nor map-entries, as for a null-value child, the property is one
    // that holds a value.
    assertEquals(ValuableProperty.class, chooser.chooseType(tagWith("null-value")));
  }
}
