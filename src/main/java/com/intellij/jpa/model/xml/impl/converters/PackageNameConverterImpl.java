/*
 * Converts a package name in mapping XML to and from a PsiPackage looked up in the project. It
 * also makes the written name navigable by splitting it into package references.
 */
package com.intellij.jpa.model.xml.impl.converters;

import com.intellij.javaee.model.xml.converters.PackageNameConverter;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.PackageReferenceSet;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.GenericDomValue;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PackageNameConverterImpl extends PackageNameConverter implements CustomReferenceConverter {
  public PsiPackage fromString(@Nullable @NonNls final String s, final ConvertContext context) {
    // A missing value yields no package, without any lookup.
    if (s == null) return null;

    return JavaPsiFacade.getInstance(context.getPsiManager().getProject()).findPackage(s);
  }

  public String toString(@Nullable final PsiPackage psiPackage, final ConvertContext context) {
    return (psiPackage == null) ? null : psiPackage.getQualifiedName();
  }

  @NotNull
  public PsiReference[] createReferences(final GenericDomValue genericDomValue, final PsiElement element, final ConvertContext context) {
    final String value = genericDomValue.getStringValue();
    if (value == null) {
      // No text means no references, rather than a reference set built over null.
      return PsiReference.EMPTY_ARRAY;
    }

    // The value's offset inside the XML element places each reference on the right text range,
    // giving one reference per dotted segment, so "a.b" yields references for "a" and "b".
    final PackageReferenceSet set = new PackageReferenceSet(value, element, ElementManipulators.getOffsetInElement(element));
    return set.getPsiReferences();
  }
}
