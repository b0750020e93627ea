/*
 * Models column-like JPA annotations through one class. A shared archetype declares "name" and
 * "table" for @Column, @PrimaryKeyJoinColumn, @JoinColumn and @DiscriminatorColumn. @JoinColumn
 * adds referencedColumnName and @DiscriminatorColumn adds discriminatorType. Every getter reads
 * its attribute from whichever annotation the held reference points at. The nested subclasses add
 * only an interface and a constructor, differing in whether they wrap a real annotation or take a
 * reference as given.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamConverter;
import com.intellij.jam.JamElement;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamEnumAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.common.persistence.mapping.ColumnBase;
import com.intellij.javaee.model.common.persistence.mapping.DiscriminatorColumn;
import com.intellij.javaee.model.common.persistence.mapping.JoinColumnBase;
import com.intellij.javaee.model.xml.persistence.mapping.DiscriminatorType;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.converters.QuotedValueConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ColumnImpl extends CommonModelElement.PsiBase implements ColumnBase, JamElement {

  /**
   * Strips quoting from name and table values, so a quoted identifier is handled by its bare text.
   */
  public static final JamConverter<String> UNQUOTING_CONVERTER = new JamConverter<String>() {
    @Nullable
    public String fromString(@Nullable final String s,
                             final JamStringAttributeElement<String> context) {
      return QuotedValueConverter.unquote(s);
    }
  };

  public static final JamStringAttributeMeta.Single<String> NAME_STRING_VALUE_META =
    JamAttributeMeta.singleString("name", UNQUOTING_CONVERTER);

  public static final JamStringAttributeMeta.Single<String> TABLE_VALUE_META =
    JamAttributeMeta.singleString("table", UNQUOTING_CONVERTER);

  /**
   * Built with no converter, so unlike name and table this value is not unquoted.
   */
  public static final JamStringAttributeMeta.Single<String> REFERENCED_COLUMN_VALUE_META =
    JamAttributeMeta.singleString("referencedColumnName");

  public static final JamEnumAttributeMeta.Single<DiscriminatorType> DISCRIMINATOR_TYPE_VALUE_META =
    JamAttributeMeta.singleEnum("discriminatorType", DiscriminatorType.class);

  /**
   * The archetype holds the attributes shared by all four annotation metas below, so changing it
   * affects each of them.
   */
  public static final JamAnnotationArchetype COLUMN_ANNO_ARCHETYPE = new JamAnnotationArchetype()
    .addAttribute(NAME_STRING_VALUE_META)
    .addAttribute(TABLE_VALUE_META);

  public static final JamAnnotationMeta COLUMN_ANNO_META =
    new JamAnnotationMeta("javax.persistence.Column", COLUMN_ANNO_ARCHETYPE);

  public static final JamAnnotationMeta PK_JOIN_COLUMN_ANNO_META =
    new JamAnnotationMeta("javax.persistence.PrimaryKeyJoinColumn", COLUMN_ANNO_ARCHETYPE);

  public static final JamAnnotationMeta JOIN_COLUMN_ANNO_META =
    new JamAnnotationMeta("javax.persistence.JoinColumn", COLUMN_ANNO_ARCHETYPE)
      .addAttribute(REFERENCED_COLUMN_VALUE_META);

  public static final JamAnnotationMeta DISCRIMINATOR_COLUMN_ANNO_META =
    new JamAnnotationMeta("javax.persistence.DiscriminatorColumn", COLUMN_ANNO_ARCHETYPE)
      .addAttribute(DISCRIMINATOR_TYPE_VALUE_META);

  private final PsiElementRef<PsiAnnotation> myPsiAnnotation;

  /**
   * Takes the reference unchanged. The join-column subclasses wrap an existing annotation with
   * PsiElementRef.real, while DiscriminatorColumnImpl passes through whatever reference it
   * receives.
   */
  public ColumnImpl(final PsiElementRef<PsiAnnotation> psiAnnotation) {
    myPsiAnnotation = psiAnnotation;
  }

  @NotNull
  public PsiElement getPsiElement() {
    PsiElement element = myPsiAnnotation.getRoot();
    return element;
  }

  public GenericValue<String> getName() {
    return NAME_STRING_VALUE_META.getJam(myPsiAnnotation);
  }

  public GenericValue<String> getTable() {
    return TABLE_VALUE_META.getJam(myPsiAnnotation);
  }

  public GenericValue<String> getReferencedColumnName() {
    return REFERENCED_COLUMN_VALUE_META.getJam(myPsiAnnotation);
  }

  public GenericValue<DiscriminatorType> getDiscriminatorType() {
    return DISCRIMINATOR_TYPE_VALUE_META.getJam(myPsiAnnotation);
  }

  /**
   * Built from an existing annotation, such as an entry in a joinColumns array read by a
   * collection meta.
   */
  public static class JoinColumnImpl extends ColumnImpl implements JoinColumnBase {

    public JoinColumnImpl(final PsiAnnotation psiAnnotation) {
      super(PsiElementRef.real(psiAnnotation));
    }
  }

    public static class PkJoinColumnImpl extends ColumnImpl implements JoinColumnBase {

      public PkJoinColumnImpl(final PsiAnnotation psiAnnotation) {
        super(PsiElementRef.real(psiAnnotation));
      }
    }

  public static class DiscriminatorColumnImpl extends ColumnImpl implements DiscriminatorColumn {

    public DiscriminatorColumnImpl(final PsiElementRef<PsiAnnotation> psiAnnotation) {
      super(psiAnnotation);
    }
  }
}
