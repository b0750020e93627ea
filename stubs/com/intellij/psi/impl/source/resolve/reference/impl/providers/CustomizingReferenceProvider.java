// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.resolve.reference.impl.providers.CustomizingReferenceProvider.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.util.ProcessingContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs a customizable provider with options of its own.
 */
public class CustomizingReferenceProvider extends PsiReferenceProvider {
  private final CustomizableReferenceProvider myProvider;
  private final Map<Object, Object> myOptions = new HashMap<Object, Object>();

  public CustomizingReferenceProvider(CustomizableReferenceProvider provider) {
    myProvider = provider;
  }

  public <T> void addCustomization(com.intellij.openapi.util.Key<T> option, T value) {
    myOptions.put(option, value);
  }

  @SuppressWarnings("unchecked")
  public PsiReference[] getReferencesByElement(PsiElement element, ProcessingContext context) {
    if (myProvider == null) return PsiReference.EMPTY_ARRAY;
    final Map<CustomizableReferenceProvider.CustomizationKey, Object> previous = myProvider.getOptions();
    myProvider.setOptions((Map)myOptions);
    try {
      return ((PsiReferenceProvider)myProvider).getReferencesByElement(element, context);
    }
    finally {
      myProvider.setOptions(previous);
    }
  }
}
