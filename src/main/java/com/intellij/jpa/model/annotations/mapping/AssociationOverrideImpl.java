/*
 * Models a JPA @AssociationOverride annotation, whether it sits directly on a member or is nested
 * inside @AssociationOverrides. The static metas describe both annotations, and the outer
 * annotation's "value" collection maps each nested annotation to an AssociationOverrideImpl. Each
 * instance holds the owning member plus a reference to its own annotation. The getters read the
 * name and the join columns through that reference, while getPsiElement returns the member.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamAnnotationAttributeMeta;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.common.persistence.mapping.AssociationOverride;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiMember;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.xml.GenericValue;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AssociationOverrideImpl extends CommonModelElement.PsiBase implements AssociationOverride, JamElement {


  /**
   * The override name is resolved by a converter that accepts only PersistentRelationshipAttribute
   * targets. It ignores thisAttr and checkSource, so a plain basic attribute never matches here.
   */
  public static final JamStringAttributeMeta.Single<PersistentAttribute> ASSOCIATION_OVERRIDE_NAME_ATTR_META =
    JamAttributeMeta.singleString("name", new JamAttributeConverter() {
      protected boolean acceptsAttribute(PersistentAttribute thatAttr, PersistentAttribute thisAttr, boolean checkSource) {
        return thatAttr instanceof PersistentRelationshipAttribute;
      }

      protected boolean traverseCollection() {
        return true;
      }
    });

  public static final JamAnnotationMeta ASSOCIATION_OVERRIDE_ANNO_META =
    new JamAnnotationMeta("javax.persistence.AssociationOverride")
      .addAttribute(ASSOCIATION_OVERRIDE_NAME_ATTR_META);

  public static final JamAnnotationAttributeMeta.Collection<AssociationOverrideImpl> ASSOCIATION_OVERRIDES_VALUE_META =
    JamAttributeMeta.annoCollection("value", ASSOCIATION_OVERRIDE_ANNO_META, AssociationOverrideImpl.class);

  public static final JamAnnotationMeta ASSOCIATION_OVERRIDES_ANNO_META =
    new JamAnnotationMeta("javax.persistence.AssociationOverrides")
      .addAttribute(ASSOCIATION_OVERRIDES_VALUE_META);

  private PsiMember myPsiMember;
  private PsiElementRef<PsiAnnotation> myPsiAnnotation;

  /**
   * Used when the annotation is placed directly on the member, so the reference is looked up on
   * that member.
   */
  public AssociationOverrideImpl(final PsiMember psiMember) {
    myPsiMember = psiMember;
    myPsiAnnotation = ASSOCIATION_OVERRIDE_ANNO_META.getAnnotationRef(psiMember);
  }

  public AssociationOverrideImpl(final PsiAnnotation psiAnnotation) {
    myPsiAnnotation = PsiElementRef.real(psiAnnotation);
    myPsiMember = PsiTreeUtil.getParentOfType(psiAnnotation, PsiMember.class, true);
  }

  @NotNull
  public PsiElement getPsiElement() {
    return myPsiMember;
  }

  public GenericValue<String> getName() {
    // Reads "name" through myPsiAnnotation, so a nested override built from @AssociationOverrides
    // reads its own annotation.
    return JamAttributeMeta.NAME_STRING_VALUE_META.getJam(myPsiAnnotation);
  }

  /**
   * Reuses the join-column collection meta declared on TableBaseImpl.TableImpl, but applies it to
   * this override's annotation rather than to a table annotation.
   */
  public List<ColumnImpl.JoinColumnImpl> getJoinColumns() {
    return TableBaseImpl.TableImpl.JOIN_COLUMNS_VALUE_META.getJam(myPsiAnnotation);
  }
}
