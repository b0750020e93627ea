// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.ui.JSFormatUtil.
package com.intellij.lang.javascript.ui;

public class JSFormatUtil {
  public static String formatMethod(com.intellij.lang.javascript.psi.JSFunction function, int options, int parameterOptions) {
    return formatMethod(function, options, parameterOptions, 0, null);
  }

  public static String formatMethod(com.intellij.lang.javascript.psi.JSFunction function, int options, int parameterOptions, int maxParameters,
                                    Object substitutor) {
    // Raw text, options ignored; the real one formats.
    return function.getText();
  }
}
