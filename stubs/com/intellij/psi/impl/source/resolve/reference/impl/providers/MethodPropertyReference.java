// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.resolve.reference.impl.providers.MethodPropertyReference.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiElement;
import com.intellij.util.ArrayUtil;

/** A reference from a bean property name to its getter (readable) or setter; the bean class comes from getClassReferencesElement. */
public class MethodPropertyReference extends BasicAttributeValueReference {
  protected final boolean myReadable;

  public MethodPropertyReference(PsiElement element, boolean readable) {
    super(element);
    myReadable = readable;
  }

  /** The element whose references name the bean class: none known to the stand-in host. */
  protected PsiElement getClassReferencesElement() {
    return null;
  }

  /** The stand-in host resolves no bean property. */
  public PsiElement resolve() {
    return null;
  }

  public Object[] getVariants() {
    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }

  public boolean isSoft() {
    return false;
  }

  /** The bean class: what the last class reference of getClassReferencesElement resolves to. */
  protected com.intellij.psi.PsiClass resolveClass() {
    final PsiElement element = getClassReferencesElement();
    if (element == null) return null;
    final com.intellij.psi.PsiReference[] references = element.getReferences();
    for (int i = references.length - 1; i >= 0; i--) {
      final PsiElement resolved = references[i].resolve();
      if (resolved instanceof com.intellij.psi.PsiClass) return (com.intellij.psi.PsiClass)resolved;
    }
    return null;
  }
}
