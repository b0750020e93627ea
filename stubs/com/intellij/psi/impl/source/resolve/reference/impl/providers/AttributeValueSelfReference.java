// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.resolve.reference.impl.providers.AttributeValueSelfReference.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.ArrayUtil;

/** An attribute value that declares a name: it resolves to itself. */
public class AttributeValueSelfReference extends BasicAttributeValueReference {
  public AttributeValueSelfReference(PsiElement element) {
    super(element);
  }

  public AttributeValueSelfReference(PsiElement element, TextRange range) {
    super(element, range);
  }

  public PsiElement resolve() {
    return myElement;
  }

  public Object[] getVariants() {
    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }

  public boolean isSoft() {
    return true;
  }
}
