// Stand-in for the host IDE (not rebuilt): com.intellij.jam.JamSimpleReferenceConverter.
package com.intellij.jam;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.Collection;
import java.util.Collections;

/**
 * A converter whose attribute holds one reference to a value among variants.
 */
public abstract class JamSimpleReferenceConverter<T> extends JamConverter<T> {
  public PsiReference[] createReferences(JamStringAttributeElement<T> context) {
    if (context.getPsiLiteral() == null) return PsiReference.EMPTY_ARRAY;
    return new PsiReference[]{createReference(context)};
  }

  public JamSimpleReference<T> createReference(JamStringAttributeElement<T> context) {
    return new JamSimpleReference<T>(context);
  }

  public T fromString(String s, JamStringAttributeElement<T> context) {
    return null;
  }

  protected PsiElement getPsiElementFor(T target) {
    return target instanceof PsiElement ? (PsiElement)target : null;
  }

  public Collection<T> getVariants(JamStringAttributeElement<T> context) {
    return Collections.emptyList();
  }

  /**
   * Always empty here; the platform builds lookup items from getVariants.
   */
  public LookupElement[] getLookupVariants(JamStringAttributeElement<T> context) {
    return new LookupElement[0];
  }
}
