package com.intellij.spring.data.util;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Which repository methods are query methods, and how a property path continues past a property.
 */
class SpringDataUtilTest {

  private static boolean isQueryMethodName(String name) {
    return SpringDataUtil.METHOD_TEMPLATE.matcher(name).find();
  }

  @Test
  void queryMethodNamesNeedSubjectPrefixAndBy() {
    assertTrue(isQueryMethodName("findByName"));
    // Distinct and a subject may stand between the verb and By.
    assertTrue(isQueryMethodName("readDistinctPeopleByLastname"));
    assertTrue(isQueryMethodName("getBy"));
    // the subject must start with an upper-case letter, and "By" must follow
    assertFalse(isQueryMethodName("getterBy"));
    assertFalse(isQueryMethodName("findName"));
    // A count prefix does not match.
    assertFalse(isQueryMethodName("countByName"));
  }

  @Test
  void childPropertyExpressionDropsOneSeparator() {
    assertEquals("City", SpringDataUtil.getChildPropertyExpression("addressCity", "address"));
    // Exactly one underscore is dropped; a camel-case continuation keeps its capital.
    assertEquals("city", SpringDataUtil.getChildPropertyExpression("address_city", "address"));
    assertEquals("", SpringDataUtil.getChildPropertyExpression("address_", "address"));
    // Null when the expression is null or does not start with the property.
    assertNull(SpringDataUtil.getChildPropertyExpression("name", "address"));
    assertNull(SpringDataUtil.getChildPropertyExpression(null, "address"));
  }
}
