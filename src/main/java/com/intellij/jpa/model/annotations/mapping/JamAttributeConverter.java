/*
 * Turns a string annotation attribute that names a persistent attribute into PSI references and a
 * resolved PersistentAttribute, both built from an AttributeReferenceSet over the attribute's
 * literal. The last reference of that set decides the resolved attribute. Two shared instances
 * adjust the base: ATTRIBUTE_CONVERTER rejects relationship and transient attributes, and
 * MAPPED_BY_ID_VALUE_CONVERTER makes the first reference a MappedByIdReference. getAttribute finds
 * the JAM attribute element for a member by trying each attribute type's meta in turn.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamConverter;
import com.intellij.jam.JamSimpleReferenceConverter;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.openapi.util.TextRange;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.PersistentTransientAttribute;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JamAttributeConverter extends JamSimpleReferenceConverter<PersistentAttribute>{

  public static final JamConverter<PersistentAttribute> ATTRIBUTE_CONVERTER = new JamAttributeConverter() {
    protected boolean acceptsAttribute(PersistentAttribute thatAttr, PersistentAttribute thisAttr, boolean resolve) {
      // Accepts only plain attributes; relationship and transient ones are rejected whatever
      // thisAttr or resolve are.
      return !(thatAttr instanceof PersistentRelationshipAttribute || thatAttr instanceof PersistentTransientAttribute);
    }
  };

  public static final JamAttributeConverter MAPPED_BY_ID_VALUE_CONVERTER = new JamAttributeConverter() {
    protected AttributeReferenceSet newReferenceSet(JamStringAttributeElement<PersistentAttribute> context) {
      return new AttributeReferenceSet(this, context.getPsiElement()) {
        @NotNull
        protected JpaAttributeReference createReference(final TextRange range, final int index) {
          // Only index 0 gets the mapped-by-id reference; every later index falls back to the
          // default reference.
          final JpaAttributeReference reference = index == 0? new JpaAttributeReference.MappedByIdReference(this, index, range) : super.createReference(range, index);
          assert reference != null;
          return reference;
        }
      };
    }
  };

  @NotNull
  public PsiReference[] createReferences(final JamStringAttributeElement<PersistentAttribute> context) {
    final AttributeReferenceSet set = createReferenceSet(context);
    // A missing reference set yields an empty array, never null.
    final PsiReference[] references = set == null? PsiReference.EMPTY_ARRAY : set.getPsiReferences();
    assert references != null;
    return references;
  }

  @Nullable
  private AttributeReferenceSet createReferenceSet(final JamStringAttributeElement<PersistentAttribute> context) {
    final PsiLiteral  literal = context.getPsiLiteral();
    // When the attribute has no literal, no set is built, so createReferences gives no references
    // and fromString gives null.
    if(literal == null) return null;
    return newReferenceSet(context);

  }

  protected AttributeReferenceSet newReferenceSet(final JamStringAttributeElement<PersistentAttribute> context) {
    return new AttributeReferenceSet(this, context.getPsiElement());
  }

  protected PsiElement getPsiElementFor(@NotNull PersistentAttribute target) {
    return target.getPsiMember();
  }

  @Override
  public PersistentAttribute fromString(@Nullable String s, JamStringAttributeElement<PersistentAttribute> context) {
    final AttributeReferenceSet set = createReferenceSet(context);
    // Resolution goes through the last reference only, so with several references the final one
    // decides; the s argument is not read.
    final JpaAttributeReference attributeReference = set == null ? null : set.getLastReference();
    return attributeReference == null ? null :attributeReference.resolveAttribute();
  }

  protected boolean acceptsAttribute(PersistentAttribute thatAttr, PersistentAttribute thisAttr, boolean resolve) {
    return true;
  }

  protected boolean traverseCollection() {
    return false;
  }

  @Nullable
  public static PersistentAttribute getAttribute(final PsiMember member) {
    if(member == null) return null;
    // Metas are tried in the order getAllJamMetas returns them, and the first non-null element
    // wins, so a member matching several types resolves to the earliest.
    for (JamMemberMeta<PsiMember, ? extends JamAttributeBase> memberMeta : AttributeType.getAllJamMetas()) {
      final JamAttributeBase attr = memberMeta.getJamElement(member);
      if(attr != null) return attr;
    }
    return null;
  }
}
