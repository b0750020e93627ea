// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.highlighting.ReadWriteAccessDetector.
package com.intellij.codeInsight.highlighting;

import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

/**
 * Tells whether a usage of an element reads or writes it.
 */
public abstract class ReadWriteAccessDetector {
  public static final ExtensionPointName<ReadWriteAccessDetector> EP_NAME = ExtensionPointName.create("com.intellij.readWriteAccessDetector");

  public enum Access { Read, Write, ReadWrite }

  /** @return the first registered detector accepting the element, or null */
  public static ReadWriteAccessDetector findDetector(PsiElement element) {
    for (ReadWriteAccessDetector detector : Extensions.getExtensions(EP_NAME)) {
      if (detector.isReadWriteAccessible(element)) return detector;
    }
    return null;
  }

  public abstract boolean isReadWriteAccessible(PsiElement element);

  public abstract boolean isDeclarationWriteAccess(PsiElement element);

  public abstract Access getReferenceAccess(PsiElement referencedElement, PsiReference reference);

  public abstract Access getExpressionAccess(PsiElement expression);
}
