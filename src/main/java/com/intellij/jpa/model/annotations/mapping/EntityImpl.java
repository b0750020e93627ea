/*
 * Describes a class annotated with @Entity for the JAM model. ENTITY_META uses @Entity as the root
 * annotation and registers the inheritance, table, secondary table, primary-key join column,
 * override and discriminator annotations. It builds on ENTITY_BASE_ARCHETYPE, so the listener,
 * id-class and named-query annotations apply as well. Each getter reads from the class on every
 * call through annotation refs or JamCommonUtil, so results follow the current source. The entity
 * name comes from @Entity's name attribute, falling back to the class name. The same name
 * attribute decides which element serves as the POM target and the identifying element.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamEnumAttributeElement;
import com.intellij.jam.JamPomTarget;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamAnnotationAttributeMeta;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamEnumAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.common.persistence.mapping.Entity;
import com.intellij.javaee.model.xml.persistence.mapping.InheritanceType;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.util.Factory;
import com.intellij.persistence.model.PersistenceInheritanceType;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.helpers.PersistentEntityModelHelper;
import com.intellij.pom.PomTarget;
import com.intellij.pom.references.PomService;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.util.Consumer;
import com.intellij.util.PairConsumer;
import com.intellij.util.xml.GenericValue;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EntityImpl extends EntityBaseImpl implements Entity, PersistentEntityModelHelper {
  public static final JamAnnotationAttributeMeta.Collection<ColumnImpl.PkJoinColumnImpl> PK_JOIN_COLUMNS_VALUE_META =
    JamAttributeMeta.annoCollection("value", ColumnImpl.PK_JOIN_COLUMN_ANNO_META,
                                    ColumnImpl.PkJoinColumnImpl.class);

  public static final JamAnnotationMeta PK_JOIN_COLUMNS_ANNO_META = new JamAnnotationMeta("javax.persistence.PrimaryKeyJoinColumns")
    .addAttribute(PK_JOIN_COLUMNS_VALUE_META);

  public static final JamAnnotationAttributeMeta.Collection<TableBaseImpl.SecondaryTableImpl> SECONDARY_TABLES_VALUE_META =
    JamAttributeMeta.annoCollection("value", TableBaseImpl.SECONDARY_TABLE_ANNO_META, TableBaseImpl.SecondaryTableImpl.class);

  public static final JamAnnotationMeta SECONDARY_TABLES_ANNO_META = new JamAnnotationMeta("javax.persistence.SecondaryTables")
    .addAttribute(SECONDARY_TABLES_VALUE_META);

  /**
   * The "strategy" attribute is read as the XML model's InheritanceType enum; getInheritanceType
   * converts it to the persistence-model type.
   */
  public static final JamEnumAttributeMeta.Single<InheritanceType> INHERITANCE_VALUE_META =
    JamAttributeMeta.singleEnum("strategy", InheritanceType.class);

  public static final JamAnnotationMeta INHERITANCE_ANNO_META = new JamAnnotationMeta("javax.persistence.Inheritance")
    .addAttribute(INHERITANCE_VALUE_META);

  public static final JamAnnotationMeta ENTITY_ANNO_META = new JamAnnotationMeta("javax.persistence.Entity")
    .addAttribute(JamAttributeMeta.NAME_STRING_VALUE_META);

  public static final JamStringAttributeMeta.Single<String> DISCRIMINATOR_VALUE_VALUE_META = JamAttributeMeta.singleString("value");

  public static final JamAnnotationMeta DISCRIMINATOR_VALUE_ANNO_META = new JamAnnotationMeta("javax.persistence.DiscriminatorValue")
    .addAttribute(DISCRIMINATOR_VALUE_VALUE_META);

  /**
   * Both the single and plural override annotations are registered, because the override getters
   * collect both forms.
   */
  public static final JamClassMeta<EntityImpl> ENTITY_META =
    new JamClassMeta<EntityImpl>(ENTITY_BASE_ARCHETYPE, EntityImpl.class).addRootAnnotation(ENTITY_ANNO_META)
      .addAnnotation(INHERITANCE_ANNO_META)
      .addAnnotation(TableBaseImpl.TABLE_ANNO_META)
      .addAnnotation(PK_JOIN_COLUMNS_ANNO_META)
      .addAnnotation(SECONDARY_TABLES_ANNO_META)
      .addAnnotation(AttributeOverrideImpl.ATTRIBUTE_OVERRIDES_ANNO_META)
      .addAnnotation(AssociationOverrideImpl.ASSOCIATION_OVERRIDES_ANNO_META)
      .addAnnotation(AttributeOverrideImpl.ATTRIBUTE_OVERRIDE_ANNO_META)
      .addAnnotation(AssociationOverrideImpl.ASSOCIATION_OVERRIDE_ANNO_META)
      .addAnnotation(ColumnImpl.DISCRIMINATOR_COLUMN_ANNO_META)
      .addAnnotation(DISCRIMINATOR_VALUE_ANNO_META)
      .addPomTargetProducer(new PairConsumer<EntityImpl, Consumer<PomTarget>>() {
        // Each entity contributes exactly one POM target, the one chosen by getPomTarget.
        public void consume(final EntityImpl entity, final Consumer<PomTarget> consumer) {
          consumer.consume(entity.getPomTarget());
        }
      });

  private PomTarget getPomTarget() {
    final JamStringAttributeElement<String> nameValue = getName();
    return nameValue.getPsiLiteral() == null ? (PomTarget)getPsiClass() : (PomTarget) new JamPomTarget(this, nameValue);
  }

  /**
   * The identifying element is the PSI form of the same POM target, so it follows the same
   * class-or-name choice.
   */
  public PsiElement getIdentifyingPsiElement() {
    return PomService.convertToPsi(getPsiClass().getProject(), getPomTarget());
  }

  public JamClassMeta<EntityImpl> getJamMeta() {
    return ENTITY_META;
  }

  public EntityImpl(final PsiClass psiClass) {
    super(psiClass);
  }

  protected PsiElementRef<PsiAnnotation> getAnnoRef() {
    return ENTITY_ANNO_META.getAnnotationRef(getPsiClass());
  }

  public JamStringAttributeElement<String> getName() {
    return JamAttributeMeta.NAME_STRING_VALUE_META.getJam(getAnnoRef(), new Factory<String>() {
      @Nullable
      public String create() {
        return getDefaultEntityName();
      }
    });
  }

  public TableBaseImpl getTable() {
    // A new wrapper is built around the @Table ref on each call, even when the class has no @Table
    // annotation.
    return new TableBaseImpl.TableImpl(TableBaseImpl.TABLE_ANNO_META.getAnnotationRef(getPsiClass()));
  }

  public List<TableBaseImpl.SecondaryTableImpl> getSecondaryTables() {
    // Secondary tables are collected through JamCommonUtil.getElementsIncludingSingle using the
    // @SecondaryTables container meta and its "value" attribute.
    return JamCommonUtil.getElementsIncludingSingle(getPsiClass(), SECONDARY_TABLES_ANNO_META, SECONDARY_TABLES_VALUE_META);
  }

  @Nullable
  public PersistenceInheritanceType getInheritanceType(final PersistentEntity descendant) {
    final JamEnumAttributeElement<InheritanceType> attribute =
      INHERITANCE_VALUE_META.getJam(INHERITANCE_ANNO_META.getAnnotationRef(getPsiClass()));
    return JpaUtil.getPersistenceInheritanceType(attribute.getValue());
  }

  public List<ColumnImpl.PkJoinColumnImpl> getPrimaryKeyJoinColumns() {
    return JamCommonUtil.getElementsIncludingSingle(getPsiClass(), PK_JOIN_COLUMNS_ANNO_META, PK_JOIN_COLUMNS_VALUE_META);
  }

  public List<AttributeOverrideImpl> getAttributeOverrides() {
    final List<AttributeOverrideImpl> result = JamCommonUtil.getElementsIncludingSingle(getPsiClass(), AttributeOverrideImpl.ATTRIBUTE_OVERRIDES_ANNO_META,
                                                                                        AttributeOverrideImpl.ATTRIBUTE_OVERRIDES_VALUE_META);
    return result;
  }

  public List<AssociationOverrideImpl> getAssociationOverrides() {
    final List<AssociationOverrideImpl> result = JamCommonUtil.getElementsIncludingSingle(getPsiClass(), AssociationOverrideImpl.ASSOCIATION_OVERRIDES_ANNO_META,
                                                                                          AssociationOverrideImpl.ASSOCIATION_OVERRIDES_VALUE_META);
    return result;
  }

  public GenericValue<String> getDiscriminatorValue() {
    // The element returned for the "value" attribute of @DiscriminatorValue is cast to
    // GenericValue<String>.
    return (GenericValue<String>)DISCRIMINATOR_VALUE_ANNO_META.getAttribute(getPsiClass(), DISCRIMINATOR_VALUE_VALUE_META);
  }

  public ColumnImpl.DiscriminatorColumnImpl getDiscriminatorColumn() {
    // As with getTable, the discriminator column wrapper is built around the annotation ref
    // whether or not the annotation is present.
    return new ColumnImpl.DiscriminatorColumnImpl(ColumnImpl.DISCRIMINATOR_COLUMN_ANNO_META.getAnnotationRef(getPsiClass()));
  }

  @Nullable
  private String getDefaultEntityName() {
    final PsiClass psiClass = getPsiClass();
    return psiClass == null ? null : psiClass.getName();
  }

  @NotNull
  public PersistentEntityModelHelper getObjectModelHelper() {
    return this;
  }
}
