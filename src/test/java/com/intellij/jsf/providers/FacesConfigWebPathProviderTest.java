package com.intellij.jsf.providers;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.ProcessingContext;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

class FacesConfigWebPathProviderTest {
  @Test
  void pathsAreSplitAtSeparatorsTrimmedAndEmptyPartsSkipped() {
    final String text = " /WEB-INF/a.xml, ,/WEB-INF/b.xml ;/c.xml";
    final List<int[]> ranges = FacesConfigWebPathProvider.splitPaths(text, ",");
    assertEquals(2, ranges.size());
    assertEquals("/WEB-INF/a.xml", text.substring(ranges.get(0)[0], ranges.get(0)[1]));
    assertEquals("/WEB-INF/b.xml ;/c.xml", text.substring(ranges.get(1)[0], ranges.get(1)[1]));
  }

  @Test
  void elementsOtherThanTagsGetNoReferences() {
    final PsiElement element = (PsiElement)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{PsiElement.class}, (p, m, a) -> null);
    assertArrayEquals(PsiReference.EMPTY_ARRAY, new FaceletLabrariesPathListProvider().getReferencesByElement(element, new ProcessingContext()));
  }
}
