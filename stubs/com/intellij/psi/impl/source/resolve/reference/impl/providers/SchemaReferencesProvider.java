// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.resolve.reference.impl.providers.SchemaReferencesProvider.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;

public class SchemaReferencesProvider {
  /** A name attribute's value that names its own tag: it resolves to the tag. */
  public static class NameReference extends BasicAttributeValueReference {
    public NameReference(PsiElement element) {
      super(element);
    }

    public PsiElement resolve() {
      return PsiTreeUtil.getParentOfType(myElement, XmlTag.class);
    }

    public Object[] getVariants() {
      return ArrayUtil.EMPTY_OBJECT_ARRAY;
    }

    public boolean isSoft() {
      return true;
    }
  }
}
