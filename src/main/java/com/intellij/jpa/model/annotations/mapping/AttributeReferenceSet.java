/*
 * Builds the references for an attribute path string. Each text range that ReferenceSetBase yields
 * becomes a JpaAttributeReference, and all of them share this set's converter.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.ReferenceSetBase;

import org.jetbrains.annotations.NotNull;

public class AttributeReferenceSet extends ReferenceSetBase<JpaAttributeReference> {
  /**
   * One converter is shared by every reference this set creates; the references reach it through
   * getConverter.
   */
  private final JamAttributeConverter myConverter;

  public AttributeReferenceSet(final JamAttributeConverter converter, @NotNull final PsiElement element) {
    super(element);
    myConverter = converter;
  }

  @NotNull
  protected JpaAttributeReference createReference(final TextRange range, final int index) {
    final JpaAttributeReference reference = new JpaAttributeReference(this, index, range);
    return reference;
  }

  /**
   * Not soft, so the platform treats an unresolved reference as an error rather than ignoring it.
   */
  public boolean isSoft() {
    return false;
  }

  public JamAttributeConverter getConverter() {
    return myConverter;
  }
}
