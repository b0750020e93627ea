/*
 * Models a JPA @AttributeOverride, direct or nested in @AttributeOverrides, in the same way as the
 * association override: metas for both annotations, an instance per annotation, and a member plus
 * an annotation reference per instance. It differs in the filter its name converter applies, in a
 * nested @Column read through COLUMN_VALUE_META, and in a default name taken from the annotated
 * member.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamAnnotationAttributeMeta;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.common.persistence.mapping.AttributeOverride;
import com.intellij.openapi.util.NullableFactory;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.PersistentTransientAttribute;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiMember;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.xml.GenericValue;

import org.jetbrains.annotations.NotNull;

public class AttributeOverrideImpl extends CommonModelElement.PsiBase implements AttributeOverride, JamElement {

  /**
   * The name may resolve to any non-transient attribute, but relationship attributes are allowed
   * only when checkSource is false. Traced: relationship with checkSource true gives false,
   * relationship with checkSource false gives true, and a transient attribute always gives false.
   */
  public static final JamStringAttributeMeta.Single<PersistentAttribute> ATTRIBUTE_OVERRIDE_NAME_ATTR_META =
    JamAttributeMeta.singleString("name", new JamAttributeConverter() {
      protected boolean acceptsAttribute(final PersistentAttribute thatAttr, final PersistentAttribute thisAttr, boolean checkSource) {
        return (!checkSource || !(thatAttr instanceof PersistentRelationshipAttribute)) &&
               !(thatAttr instanceof PersistentTransientAttribute);
      }

      protected boolean traverseCollection() {
        return true;
      }
    });

  public static final JamAnnotationAttributeMeta.Single<ColumnImpl> COLUMN_VALUE_META =
    JamAttributeMeta.singleAnno("column", ColumnImpl.COLUMN_ANNO_META, ColumnImpl.class);

  public static final JamAnnotationMeta ATTRIBUTE_OVERRIDE_ANNO_META =
    new JamAnnotationMeta("javax.persistence.AttributeOverride")
      .addAttribute(ATTRIBUTE_OVERRIDE_NAME_ATTR_META);

  public static final JamAnnotationAttributeMeta.Collection<AttributeOverrideImpl> ATTRIBUTE_OVERRIDES_VALUE_META =
    JamAttributeMeta.annoCollection("value", ATTRIBUTE_OVERRIDE_ANNO_META, AttributeOverrideImpl.class);

  public static final JamAnnotationMeta ATTRIBUTE_OVERRIDES_ANNO_META =
    new JamAnnotationMeta("javax.persistence.AttributeOverrides")
      .addAttribute(ATTRIBUTE_OVERRIDES_VALUE_META);

  private PsiMember myPsiMember;
  private PsiElementRef<PsiAnnotation> myPsiAnnotation;

  /**
   * The direct form: the annotation reference is taken from the member itself.
   */
  public AttributeOverrideImpl(final PsiMember psiMember) {
    myPsiMember = psiMember;
    myPsiAnnotation = ATTRIBUTE_OVERRIDE_ANNO_META.getAnnotationRef(psiMember);
  }

  /**
   * The nested form: the member is the nearest enclosing PsiMember above the annotation, excluding
   * the annotation itself.
   */
  public AttributeOverrideImpl(final PsiAnnotation psiAnnotation) {
    myPsiAnnotation = PsiElementRef.real(psiAnnotation);
    myPsiMember = PsiTreeUtil.getParentOfType(psiAnnotation, PsiMember.class, true);
  }

  @NotNull
  public PsiElement getPsiElement() {
    return myPsiMember;
  }

  /**
   * The factory supplies the default name. A class gives null, while a field or accessor gives its
   * property name, so a getter getFoo gives "foo". For a nested override the factory reads the
   * member that encloses the outer annotation.
   */
  public GenericValue<String> getName() {
    return JamAttributeMeta.NAME_STRING_VALUE_META.getJam(myPsiAnnotation, new NullableFactory<String>() {
      public String create() {
        return myPsiMember instanceof PsiClass ? null : PropertyUtil.getPropertyName(myPsiMember);
      }
    });
  }

  public ColumnImpl getColumn() {
    return COLUMN_VALUE_META.getJam(myPsiAnnotation);
  }
}
