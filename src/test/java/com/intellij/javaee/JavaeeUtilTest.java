/*
 * Checks that JavaeeUtil turns a property name into accessor names, for example name into getName
 * and setName.
 */
package com.intellij.javaee;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JavaeeUtilTest {
  @Test
  void accessorNamesCapitalizeTheFirstLetter() {
    assertEquals("getName", JavaeeUtil.suggestGetterName("name"));
    assertEquals("setName", JavaeeUtil.suggestSetterName("name"));
  }
}
