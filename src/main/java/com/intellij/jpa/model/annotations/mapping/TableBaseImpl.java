/*
 * Models the JPA table annotations (Table, SecondaryTable, JoinTable and CollectionTable) as JAM
 * elements that sit over a reference to the annotation on a class or member. The static metas
 * describe each annotation: a shared archetype holds name, catalog, schema and unique constraints,
 * and each annotation meta adds its own join-column lists. Subclasses only choose which meta
 * applies. The base class reads every attribute through the stored annotation reference and falls
 * back to computed defaults when name, catalog or schema is not set.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.common.persistence.mapping.CollectionTable;
import com.intellij.javaee.model.common.persistence.mapping.JoinTable;
import com.intellij.javaee.model.common.persistence.mapping.SecondaryTable;
import com.intellij.javaee.model.common.persistence.mapping.Table;
import com.intellij.openapi.util.Factory;
import com.intellij.persistence.facet.PersistencePackageDefaults;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiMember;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.NullableFunction;
import com.intellij.util.xml.GenericValue;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract public class TableBaseImpl extends CommonModelElement.PsiBase implements Table, JamElement {
  /**
   * Catalog and schema values pass through ColumnImpl.UNQUOTING_CONVERTER, the same converter used
   * for column names.
   */
  public static final JamStringAttributeMeta.Single<String> CATALOG_VALUE_META = JamAttributeMeta.singleString("catalog", ColumnImpl.UNQUOTING_CONVERTER);
  public static final JamStringAttributeMeta.Single<String> SCHEMA_VALUE_META = JamAttributeMeta.singleString("schema", ColumnImpl.UNQUOTING_CONVERTER);
  public static final JamAttributeMeta<List<UniqueConstraintImpl>> UNIQUE_CONSTRAINTS_VALUE_META = JamAttributeMeta.annoCollection("uniqueConstraints", UniqueConstraintImpl.UNIQUE_CONSTRAINT_ANNO_META, UniqueConstraintImpl.class);
  /**
   * Holds the attributes shared by all four table annotations; each annotation meta below starts
   * from this archetype and registers any extra attributes on top of it.
   */
  public static final JamAnnotationArchetype TABLE_ANNO_ARCHETYPE = new JamAnnotationArchetype().addAttribute(ColumnImpl.NAME_STRING_VALUE_META).addAttribute(CATALOG_VALUE_META).addAttribute(SCHEMA_VALUE_META).addAttribute(UNIQUE_CONSTRAINTS_VALUE_META);
  public static final JamAnnotationMeta TABLE_ANNO_META = new JamAnnotationMeta("javax.persistence.Table", TABLE_ANNO_ARCHETYPE);
  public static final JamAttributeMeta<List<ColumnImpl.PkJoinColumnImpl>> PK_JOIN_COLUMNS_VALUE_META = JamAttributeMeta.annoCollection("pkJoinColumns", ColumnImpl.PK_JOIN_COLUMN_ANNO_META, ColumnImpl.PkJoinColumnImpl.class);
  public static final JamAttributeMeta<List<ColumnImpl.JoinColumnImpl>> JOIN_COLUMNS_VALUE_META = JamAttributeMeta.annoCollection("joinColumns", ColumnImpl.JOIN_COLUMN_ANNO_META, ColumnImpl.JoinColumnImpl.class);
  public static final JamAttributeMeta<List<ColumnImpl.JoinColumnImpl>> INVERSE_JOIN_COLUMNS_VALUE_META = JamAttributeMeta.annoCollection("inverseJoinColumns", ColumnImpl.JOIN_COLUMN_ANNO_META, ColumnImpl.JoinColumnImpl.class);
  /**
   * Only the secondary-table meta registers pkJoinColumns; join and collection tables register
   * joinColumns, and only join tables also register inverseJoinColumns.
   */
  public static final JamAnnotationMeta SECONDARY_TABLE_ANNO_META = new JamAnnotationMeta("javax.persistence.SecondaryTable", TABLE_ANNO_ARCHETYPE).addAttribute(PK_JOIN_COLUMNS_VALUE_META);
  public static final JamAnnotationMeta JOIN_TABLE_ANNO_META = new JamAnnotationMeta("javax.persistence.JoinTable", TABLE_ANNO_ARCHETYPE).addAttribute(JOIN_COLUMNS_VALUE_META).addAttribute(INVERSE_JOIN_COLUMNS_VALUE_META);
  public static final JamAnnotationMeta COLLECTION_TABLE_ANNO_META = new JamAnnotationMeta("javax.persistence.CollectionTable", TABLE_ANNO_ARCHETYPE).addAttribute(JOIN_COLUMNS_VALUE_META);

  public PsiElementRef<PsiAnnotation> getAnnoRef() {
    return myPsiAnnotation;
  }

  /**
   * Holds the reference to the annotation that carries the attributes; every getter passes it to
   * an attribute meta, which reads the value from it.
   */
  private final PsiElementRef<PsiAnnotation> myPsiAnnotation;
  /**
   * Holds the member the annotation sits on; it serves as the PSI element and as the key for the
   * entity and package-default lookups.
   */
  private final PsiMember myPsiMember;

  /**
   * The first constructor calls this before subclass fields are set, so an implementation must not
   * rely on instance state; the ones here return static metas.
   */
  protected abstract JamAnnotationMeta getAnnoMeta();

  public TableBaseImpl(PsiMember psiMember) {
    // Resolves this subclass's annotation on the given member, which is why getAnnoMeta must
    // already work at this point.
    myPsiAnnotation = getAnnoMeta().getAnnotationRef(psiMember);
    myPsiMember = psiMember;
  }

  public TableBaseImpl(PsiElementRef<PsiAnnotation> psiAnnotation) {
    myPsiAnnotation = psiAnnotation;
    // Walks up from the annotation to its enclosing member; because strict is false, the root
    // itself is accepted if it is already a member.
    myPsiMember = PsiTreeUtil.getParentOfType(myPsiAnnotation.getRoot(), PsiMember.class, false);
  }

  public PsiMember getPsiMember() {
    return myPsiMember;
  }

  @NotNull
  public PsiElement getPsiElement() {
    return myPsiMember;
  }

  public GenericValue<String> getTableName() {
    // When the name attribute is not set, the factory supplies the entity name of the same member,
    // or null when the member is not an entity.
    return ColumnImpl.NAME_STRING_VALUE_META.getJam(myPsiAnnotation, new Factory<String>() {
      @Nullable
      public String create() {
        return getDefaultTableName();
      }
    });
  }

  public GenericValue<String> getCatalog() {
    // When catalog is not set, it falls back to the catalog from the persistence package defaults
    // that apply to this member.
    return CATALOG_VALUE_META.getJam(myPsiAnnotation, new Factory<String>() {
      @Nullable
      public String create() {
        return PersistentObjectImpl.getDefaultValue(getPsiMember(), new NullableFunction<PersistencePackageDefaults, String>() {
          public String fun(PersistencePackageDefaults defaults) {
            return defaults.getCatalog();
          }
        });
      }
    });
  }

  public GenericValue<String> getSchema() {
    // Uses the same fallback as getCatalog, but takes the schema from the package defaults.
    return SCHEMA_VALUE_META.getJam(myPsiAnnotation, new Factory<String>() {
      @Nullable
      public String create() {
        return PersistentObjectImpl.getDefaultValue(getPsiMember(), new NullableFunction<PersistencePackageDefaults, String>() {
          public String fun(PersistencePackageDefaults defaults) {
            return defaults.getSchema();
          }
        });
      }
    });
  }

  /**
   * Exposes only the annotation-reference constructor, so the member is found by walking up from
   * the annotation.
   */
  public static final class TableImpl extends TableBaseImpl {

    public TableImpl(PsiElementRef<PsiAnnotation> psiAnnotation) {
      super(psiAnnotation);
    }

    @Override
    protected JamAnnotationMeta getAnnoMeta() {
      return TABLE_ANNO_META;
    }
  }

  public static class SecondaryTableImpl extends TableBaseImpl implements SecondaryTable {

    public SecondaryTableImpl(PsiElementRef<PsiAnnotation> psiAnnotation) {
      super(psiAnnotation);
    }

    protected JamAnnotationMeta getAnnoMeta() {
      return SECONDARY_TABLE_ANNO_META;
    }
  }

  public static final class JoinTableImpl extends TableBaseImpl implements JoinTable {

    public JoinTableImpl(PsiElementRef<PsiAnnotation> psiAnnotation) {
      super(psiAnnotation);
    }

    @Override
    protected JamAnnotationMeta getAnnoMeta() {
      return JOIN_TABLE_ANNO_META;
    }
  }

  /**
   * Declared on the base class and so available to every subclass, but the attribute is registered
   * only in SECONDARY_TABLE_ANNO_META.
   */
  public List<ColumnImpl.PkJoinColumnImpl> getPrimaryKeyJoinColumns() {
    return PK_JOIN_COLUMNS_VALUE_META.getJam(myPsiAnnotation);
  }

  /**
   * The joinColumns attribute is registered for join tables and collection tables.
   */
  public List<ColumnImpl.JoinColumnImpl> getJoinColumns() {
    return JOIN_COLUMNS_VALUE_META.getJam(myPsiAnnotation);
  }

  /**
   * This attribute is registered only in JOIN_TABLE_ANNO_META.
   */
  public List<ColumnImpl.JoinColumnImpl> getInverseJoinColumns() {
    return INVERSE_JOIN_COLUMNS_VALUE_META.getJam(myPsiAnnotation);
  }

  /**
   * Wraps each nested UniqueConstraint annotation as a UniqueConstraintImpl through
   * UNIQUE_CONSTRAINT_ANNO_META.
   */
  public List<UniqueConstraintImpl> getUniqueConstraints() {
    return UNIQUE_CONSTRAINTS_VALUE_META.getJam(myPsiAnnotation);
  }

  public static final class CollectionTableImpl extends TableBaseImpl implements CollectionTable {

    public CollectionTableImpl(PsiElementRef<PsiAnnotation> psiAnnotation) {
      super(psiAnnotation);
    }

    @Override
    protected JamAnnotationMeta getAnnoMeta() {
      return COLLECTION_TABLE_ANNO_META;
    }
  }
  
  @Nullable
  private String getDefaultTableName() {
    // Asks the project's JamService for the Entity element on this member; a non-null result is
    // cast to EntityImpl, and its name value becomes the default table name.
    final EntityImpl entityJam = (EntityImpl)JamService.getJamService(getPsiElement().getProject()).getJamElement(getPsiMember(), new JamMemberMeta[]{EntityImpl.ENTITY_META});
    return entityJam != null? entityJam.getName().getValue() : null;
  }
}
