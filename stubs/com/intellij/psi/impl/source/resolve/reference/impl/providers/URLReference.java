// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.resolve.reference.impl.providers.URLReference.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;

/**
 * A namespace URL in an XML file; the stand-in host knows no schema, so it resolves to nothing.
 */
public class URLReference extends PsiReferenceBase<PsiElement> {
  public URLReference(PsiElement element, TextRange range, boolean soft) {
    super(element, range, soft);
  }

  public URLReference(PsiElement element) {
    super(element);
  }

  public PsiElement resolve() {
    return null;
  }
}
