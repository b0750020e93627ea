// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.html.ScriptSupportUtil.
package com.intellij.psi.impl.source.html;

public class ScriptSupportUtil {
  /** Offers the declarations of the file's script blocks to the processor; the stand-in knows no script languages. */
  public static boolean processDeclarations(com.intellij.psi.xml.XmlFile file, com.intellij.psi.scope.PsiScopeProcessor processor,
                                            com.intellij.psi.ResolveState state, com.intellij.psi.PsiElement lastParent,
                                            com.intellij.psi.PsiElement place) {
    return true;
  }
}
