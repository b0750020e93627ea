// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.lookup.LookupItemUtil.
package com.intellij.codeInsight.lookup;

public class LookupItemUtil {
  /** A lookup item for a named element (by its name) or any other object (by its text). */
  public static LookupElement objectToLookupItem(Object object) {
    return object instanceof com.intellij.psi.PsiNamedElement ? LookupElementBuilder.create((com.intellij.psi.PsiNamedElement)object)
                                                               : LookupElementBuilder.create(String.valueOf(object));
  }
}
