/*
 * Converter for the library attribute of a resource dependency. The string value passes through
 * unchanged, and references come from a JsfResourcesLibraryReferenceSet built over the annotation
 * literal.
 */
package com.intellij.jsf.model.jam.application;

import com.intellij.jam.JamConverter;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jsf.references.JsfResourcesLibraryReferenceSet;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfResourceLibraryConverter extends JamConverter<String> {

  public String fromString(@Nullable final String s, final JamStringAttributeElement<String> context) {
    return s;
  }

  @NotNull
  public PsiReference[] createReferences(final JamStringAttributeElement<String> context) {
    PsiLiteral expression = context.getPsiLiteral();

    // A missing literal, or one with a null value, yields no references. The cast below assumes
    // that the literal's value is a String.
    if (expression == null || expression.getValue() == null) return PsiReference.EMPTY_ARRAY;
    JsfResourcesLibraryReferenceSet refset = new JsfResourcesLibraryReferenceSet(expression, (String)expression.getValue());
    return refset.getPsiReferences();
  }
}
