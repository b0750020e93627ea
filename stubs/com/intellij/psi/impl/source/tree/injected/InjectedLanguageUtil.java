// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil.
package com.intellij.psi.impl.source.tree.injected;

public class InjectedLanguageUtil {
  /** The stand-in host injects no languages. */
  public static com.intellij.psi.PsiFile findInjectedPsiNoCommit(com.intellij.psi.PsiFile host, int offset) { return null; }
  public static com.intellij.openapi.editor.Editor getEditorForInjectedLanguageNoCommit(com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file, int offset) { return editor; }
  /** Text of the file from the start of {@code startElement} (or the file start) to the start of {@code endElement}; a plain file has no escapes. */
  public static String getUnescapedText(com.intellij.psi.PsiFile file, com.intellij.psi.PsiElement startElement, com.intellij.psi.PsiElement endElement) {
    String text = file.getText();
    int start = startElement == null ? 0 : startElement.getTextRange().getStartOffset();
    int end = endElement == null ? text.length() : endElement.getTextRange().getStartOffset();
    return text.substring(start, end);
  }
  /**
   * Does nothing in this stub, unlike the IDE, where it makes the host's injected files be built.
   */
  public static void forceInjectionOnElement(com.intellij.psi.PsiLanguageInjectionHost p0) { }
  public static java.util.List<com.intellij.openapi.util.Pair<com.intellij.psi.PsiElement, com.intellij.openapi.util.TextRange>> getInjectedPsiFiles(com.intellij.psi.PsiLanguageInjectionHost p0) { return null; }
  public static boolean hasInjections(com.intellij.psi.PsiLanguageInjectionHost host) { return false; }
  /** Visits the files injected into the host; the stand-in host injects none. */
  public static boolean enumerate(com.intellij.psi.PsiElement host, com.intellij.psi.PsiLanguageInjectionHost.InjectedPsiVisitor visitor) { return false; }
}
