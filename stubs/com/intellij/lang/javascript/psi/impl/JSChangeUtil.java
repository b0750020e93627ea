// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.impl.JSChangeUtil.
package com.intellij.lang.javascript.psi.impl;

public class JSChangeUtil {
  /** The stand-in has no JavaScript parser. */
  public static com.intellij.lang.ASTNode createJSTreeFromText(com.intellij.openapi.project.Project project, String text, com.intellij.lang.Language dialect) {
    throw new com.intellij.util.IncorrectOperationException("No JavaScript parser: " + text);
  }
}
