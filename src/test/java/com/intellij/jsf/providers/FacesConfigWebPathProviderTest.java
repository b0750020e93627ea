/*
 * Checks that FaceletLabrariesPathListProvider returns no references for an element that is not an
 * XML tag.
 */
package com.intellij.jsf.providers;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.ProcessingContext;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

class FacesConfigWebPathProviderTest {
  @Test
  void elementsOtherThanTagsGetNoReferences() {
    // A proxy that answers null to every call, so it is a bare PsiElement and no tag.
    final PsiElement element = (PsiElement)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{PsiElement.class}, (p, m, a) -> null);
    assertArrayEquals(PsiReference.EMPTY_ARRAY, new FaceletLabrariesPathListProvider().getReferencesByElement(element, new ProcessingContext()));
  }
}
