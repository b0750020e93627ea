// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.impl.JSChangeUtil.
package com.intellij.lang.javascript.psi.impl;

public class JSChangeUtil {
  /** The text as a file of the dialect, parsed by the dialect's registered parser; the stand-in host registers no JavaScript parser. */
  public static com.intellij.lang.ASTNode createJSTreeFromText(com.intellij.openapi.project.Project project, String text, com.intellij.lang.Language dialect) {
    final com.intellij.psi.PsiFile file = com.intellij.psi.PsiFileFactory.getInstance(project).createFileFromText("dummy.js", dialect, text);
    if (file == null) throw new com.intellij.util.IncorrectOperationException("No JavaScript parser: " + text);
    return file.getNode();
  }
}
