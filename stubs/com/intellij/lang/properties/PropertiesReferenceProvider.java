// Stand-in for the host IDE (not rebuilt): com.intellij.lang.properties.PropertiesReferenceProvider.
package com.intellij.lang.properties;

import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.BasicAttributeValueReference;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ProcessingContext;

import java.util.List;

/** A reference from a value to the property with that key. */
public class PropertiesReferenceProvider extends PsiReferenceProvider {
  private final boolean myDefaultSoft;

  public PropertiesReferenceProvider(boolean defaultSoft) {
    myDefaultSoft = defaultSoft;
  }

  public PsiReference[] getReferencesByElement(PsiElement element, ProcessingContext context) {
    return new PsiReference[]{new BasicAttributeValueReference(element, ElementManipulators.getValueTextRange(element)) {
      public PsiElement resolve() {
        List<IProperty> properties = PropertiesUtil.findPropertiesByKey(myElement.getProject(), getCanonicalText());
        return properties.isEmpty() ? null : properties.get(0).getPsiElement();
      }

      // No completion variants are offered here, unlike the host's property reference, which lists
      // the known property keys.
      public Object[] getVariants() {
        return ArrayUtil.EMPTY_OBJECT_ARRAY;
      }

      public boolean isSoft() {
        return myDefaultSoft;
      }
    }};
  }
}
