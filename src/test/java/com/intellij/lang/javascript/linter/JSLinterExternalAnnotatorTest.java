/*
 * Checks that convertPredefToStructure splits a comma list into names with flags. Only an exact
 * ":true" gives true, the later b:false leaves b false, and a space after the colon keeps the
 * whole entry as the name.
 */
package com.intellij.lang.javascript.linter;

import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JSLinterExternalAnnotatorTest {
  @Test
  void predefListGivesReadOnlyFlagsOnlyForExactTrueOrFalse() {
    Map<String, Boolean> map = JSLinterExternalAnnotator.convertPredefToStructure("a, b:true, c:false, d: true, b:false");
    assertEquals(4, map.size());
    assertEquals(false, map.get("a"));
    assertEquals(false, map.get("b"));
    assertEquals(false, map.get("c"));
    assertEquals(false, map.get("d: true"));
    assertEquals(true, JSLinterExternalAnnotator.convertPredefToStructure("x:true").get("x"));
  }
}
