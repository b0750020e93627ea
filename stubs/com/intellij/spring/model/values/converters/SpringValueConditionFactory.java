// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.values.converters.SpringValueConditionFactory.
package com.intellij.spring.model.values.converters;

import com.intellij.openapi.util.Condition;
import com.intellij.util.xml.GenericDomValue;

/**
 * Conditions on property and constructor-argument values of beans of a class.
 */
public class SpringValueConditionFactory {
  public static Condition<GenericDomValue> createBeanPropertyCondition(final String beanClass, final String propertyName) {
    return new Condition<GenericDomValue>() {
      public boolean value(GenericDomValue value) {
        return false;
      }
    };
  }

  public static Condition<GenericDomValue> createBeanClassConstructorArgCondition(final String beanClass) {
    return new Condition<GenericDomValue>() {
      public boolean value(GenericDomValue value) {
        return false;
      }
    };
  }
}
