/*
 * Checks the text that buildParameterListText appends: each parameter on its own line indented
 * four spaces, types after a colon, initializers after '=', and plain "()" when there are no
 * parameters.
 */
package com.intellij.lang.javascript.refactoring.changeSignature;

import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JSChangeSignatureDialogTest {
  private static String signature(JSParameterInfo... params) {
    StringBuilder buffer = new StringBuilder();
    JSChangeSignatureDialog.buildParameterListText(Arrays.asList(params), buffer);
    return buffer.toString();
  }

  @Test
  void typedAndInitializedParametersGoOnIndentedLines() {
    assertEquals("(\n    a: int,\n    b=1\n)",
                 signature(new JSParameterInfo("a", "int", "", "", 0), new JSParameterInfo("b", "", "1", "", 1)));
  }

  @Test
  void restParameterPutsItsTypeBeforeTheNameAndDropsTheInitializer() {
    // The type "..." goes before the name and the initializer "1" is dropped, which gives
    // "...rest".
    assertEquals("(\n    ...rest\n)", signature(new JSParameterInfo("rest", "...", "1", "", 0)));
  }

  @Test
  void emptyListGivesEmptyParentheses() {
    assertEquals("()", signature());
  }
}
