// Stand-in for the host IDE (not rebuilt): com.intellij.jam.JamSimpleReference.
package com.intellij.jam;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiReferenceBase;

/**
 * A reference from a string attribute to what its converter resolves it to.
 */
public class JamSimpleReference<T> extends PsiReferenceBase<PsiLiteral> {
  private final JamStringAttributeElement<T> myContext;

  public JamSimpleReference(JamStringAttributeElement<T> context) {
    super(context.getPsiLiteral());
    myContext = context;
  }

  public JamStringAttributeElement<T> getContext() {
    return myContext;
  }

  public PsiElement resolve() {
    final JamConverter<T> converter = myContext.getConverter();
    final T value = myContext.getValue();
    if (value == null) return null;
    return converter instanceof JamSimpleReferenceConverter ? ((JamSimpleReferenceConverter<T>)converter).getPsiElementFor(value) : null;
  }

  public Object[] getVariants() {
    final JamConverter<T> converter = myContext.getConverter();
    return converter instanceof JamSimpleReferenceConverter ? ((JamSimpleReferenceConverter<T>)converter).getLookupVariants(myContext) : EMPTY_ARRAY;
  }
}
