package com.intellij.javaee;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class JavaeeUtilTest {
  @Test
  void accessorNamesCapitalizeTheFirstLetter() {
    assertEquals("getName", JavaeeUtil.suggestGetterName("name"));
    assertEquals("setName", JavaeeUtil.suggestSetterName("name"));
  }

  @Test
  void emptyMemberNameIsAnError() {
    assertThrows(StringIndexOutOfBoundsException.class, () -> JavaeeUtil.suggestGetterName(""));
    assertThrows(StringIndexOutOfBoundsException.class, () -> JavaeeUtil.suggestSetterName(""));
  }
}
