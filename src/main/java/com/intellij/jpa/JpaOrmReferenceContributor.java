/*
 * Matches string literals in JPA annotation attributes and query-API calls and registers a
 * reference provider for each kind. The database-name providers are built by ORMReferencesUtil
 * from a function that computes the candidates for one literal. Catalog, schema and table
 * functions return database elements taken from the data sources of the class found by
 * getTargetClass. Column functions instead return a TableInfo that names the table whose columns
 * apply. Many functions climb from the literal to its enclosing annotation, and then to an outer
 * annotation, so the same attribute can resolve against different tables depending on where it is
 * nested.
 */
package com.intellij.jpa;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.patterns.StandardPatterns;
import com.intellij.persistence.database.psi.DbCatalogElement;
import com.intellij.persistence.database.psi.DbDataSourceElement;
import com.intellij.persistence.database.psi.DbSchemaElement;
import com.intellij.persistence.database.psi.DbTableElement;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.util.PersistenceUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.FunctionUtil;
import com.intellij.util.xml.ElementPresentationManager;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.Nullable;

/**
 * Registers reference providers for string literals inside JPA mapping annotations, each resolving
 * to database catalogs, schemas, tables or columns; a provider gets no variants when its context
 * can't be found. The names given to the query API (a named query's name, a query parameter's
 * name) get references to the query and its parameter.
 */
public class JpaOrmReferenceContributor extends PsiReferenceContributor {
  /**
   * Each pattern matches a string literal in one of two places: argument 0 of a named method
   * declared in a given class, or the value of a named attribute on a given annotation. Each
   * pattern is paired with exactly one provider.
   */
  public void registerReferenceProviders(PsiReferenceRegistrar registrar) {
    //EntityManager.createNamedQuery(name, ...)
    registrar.registerReferenceProvider(
      PsiJavaPatterns.literalExpression().methodCallParameter(0, PsiJavaPatterns.psiMethod().withName("createNamedQuery").definedInClass("javax.persistence.EntityManager")),
      new JpaQueryReferenceProvider());

    //Query.setParameter(name, ...), Query.getParameter(name, ...), Query.getParameterValue(name)
    registrar.registerReferenceProvider(
      PsiJavaPatterns.literalExpression().methodCallParameter(0, PsiJavaPatterns.psiMethod().withName("setParameter", "getParameter", "getParameterValue").definedInClass("javax.persistence.Query")),
      new JpaQueryParameterReferenceProvider());

    //@Table.catalog, @JoinTable.catalog, @CollectionTable.catalog, @SecondaryTable.catalog, @TableGenerator.catalog
    registrar.registerReferenceProvider(
      StandardPatterns.or(PsiJavaPatterns.literalExpression().annotationParam("javax.persistence.Table", "catalog"),
                          PsiJavaPatterns.literalExpression().annotationParam("javax.persistence.JoinTable", "catalog"),
                          PsiJavaPatterns.literalExpression().annotationParam("javax.persistence.CollectionTable", "catalog"),
                          PsiJavaPatterns.literalExpression().annotationParam("javax.persistence.SecondaryTable", "catalog"),
                          PsiJavaPatterns.literalExpression().annotationParam("javax.persistence.TableGenerator", "catalog")),
      ORMReferencesUtil.createStringBasedReferenceProvider(ORMReferencesUtil.CATALOG_LOOKUP_MAPPER, new Function<PsiElement, Collection<DbCatalogElement>>() {
        // Catalog candidates come from every data source attached to the target class. Without a
        // target class there is nothing to search, so an empty list is returned and no catalog
        // variants are offered.
        public Collection<DbCatalogElement> fun(final PsiElement element) {
          final PsiClass psiClass = ORMReferencesUtil.getTargetClass(element);
          if (psiClass == null) return Collections.emptyList();
          return ORMReferencesUtil.getCatalogVariants(PersistenceUtil.getDataSources(psiClass));
        }
      }, JpaMessages.message("cannot.resolve.catalog.0")));

    //@Table.schema, @JoinTable.schema, @TableGenerator.schema, @CollectionTable.schema, @SecondaryTable.schema
    registrar.registerReferenceProvider(
      StandardPatterns.or(PsiJavaPatterns.literalExpression().annotationParam("javax.persistence.Table", "schema"),
                          PsiJavaPatterns.literalExpression().annotationParam("javax.persistence.JoinTable", "schema"),
                          PsiJavaPatterns.literalExpression().annotationParam("javax.persistence.CollectionTable", "schema"),
                          PsiJavaPatterns.literalExpression().annotationParam("javax.persistence.SecondaryTable", "schema"),
                          PsiJavaPatterns.literalExpression().annotationParam("javax.persistence.TableGenerator", "schema")),
      ORMReferencesUtil.createStringBasedReferenceProvider(ORMReferencesUtil.SCHEMA_LOOKUP_MAPPER,
                                                           new Function<PsiElement, Collection<DbSchemaElement>>() {
        // Schema candidates are narrowed by the table named on the same annotation, so a schema is
        // looked up together with the table it is meant to contain.
        public Collection<DbSchemaElement> fun(final PsiElement element) {
          final PsiClass psiClass = ORMReferencesUtil.getTargetClass(element);
          if (psiClass == null) return Collections.emptyList();

          // The patterns above only match attributes of table-like annotations, so an enclosing
          // annotation always exists here; the assert records that.
          final PsiAnnotation psiTableAnnotation = PsiTreeUtil.getParentOfType(element, PsiAnnotation.class);
          assert psiTableAnnotation != null;

          // @TableGenerator keeps its table in the "table" attribute, while @Table, @JoinTable,
          // @CollectionTable and @SecondaryTable use "name". For example, @TableGenerator(table =
          // "SEQ", schema = "S") passes "SEQ" to getSchemaVariants.
          final String tableName = ORMReferencesUtil.getStringParameter(
            psiTableAnnotation,
            "javax.persistence.TableGenerator".equals(psiTableAnnotation.getQualifiedName()) ? "table" : "name");
          final Collection<DbDataSourceElement> dataSources = PersistenceUtil.getDataSources(psiClass);
          return ORMReferencesUtil.getSchemaVariants(dataSources, tableName);
        }
      }, JpaMessages.message("cannot.resolve.schema.0")));

    //@Table.name, @TableGenerator.table, @JoinTable.name, @CollectionTable.name, @SecondaryTable.name
    registrar.registerReferenceProvider(
      StandardPatterns.or(PsiJavaPatterns.literalExpression().annotationParam("javax.persistence.Table", "name"),
                          PsiJavaPatterns.literalExpression().annotationParam("javax.persistence.JoinTable", "name"),
                          PsiJavaPatterns.literalExpression().annotationParam("javax.persistence.CollectionTable", "name"),
                          PsiJavaPatterns.literalExpression().annotationParam("javax.persistence.SecondaryTable", "name"),
                          PsiJavaPatterns.literalExpression().annotationParam("javax.persistence.TableGenerator", "table")),
      ORMReferencesUtil.createTableNameReferenceProvider(new Function<PsiElement, Collection<DbTableElement>>() {
        public Collection<DbTableElement> fun(final PsiElement element) {
          final PsiClass psiClass = ORMReferencesUtil.getTargetClass(element);
          if (psiClass == null) return Collections.emptyList();

          // As with schema, the enclosing annotation is guaranteed by the pattern, which only
          // matches literals inside table-like annotations.
          final PsiAnnotation psiTableAnnotation = PsiTreeUtil.getParentOfType(element, PsiAnnotation.class);
          assert psiTableAnnotation != null;

          // The sibling schema attribute is passed on to limit the table candidates. For
          // @TableGenerator the literal being resolved is "table", but the schema still comes from
          // "schema".
          final String schemaName = ORMReferencesUtil.getStringParameter(psiTableAnnotation, "schema");

          final Collection<DbDataSourceElement> dataSources = PersistenceUtil.getDataSources(psiClass);
          return ORMReferencesUtil.getTableVariants(dataSources, schemaName);
        }
      }));

    //@Column.table
    registrar.registerReferenceProvider(PsiJavaPatterns.literalExpression().annotationParam("javax.persistence.Column", "table"),
                                        ORMReferencesUtil.createTableNameReferenceProvider(new Function<PsiElement, Collection<DbTableElement>>() {
        // @Column.table candidates are worked out from the persistent entities declared for the
        // target class rather than from a schema attribute. FunctionUtil.id hands each entity on
        // unchanged as the entity whose tables are listed.
        public Collection<DbTableElement> fun(final PsiElement element) {
          final PsiClass psiClass = ORMReferencesUtil.getTargetClass(element);
          if (psiClass == null) return Collections.emptyList();

          final Collection<DbDataSourceElement> dataSources = PersistenceUtil.getDataSources(psiClass);
          return ORMReferencesUtil.getColumnTableVariants(dataSources, JpaUtil.getPersistentObjectsOfClass(psiClass, PersistentEntity.class), FunctionUtil.<PersistentEntity>id());
        }
      }));

    //@UniqueConstraint.columnNames
    registrar.registerReferenceProvider(
      StandardPatterns.or(PsiJavaPatterns.literalExpression().annotationParam("javax.persistence.UniqueConstraint", "columnNames"),
                          PsiJavaPatterns.literalExpression().withParent(PsiJavaPatterns.psiElement(PsiArrayInitializerMemberValue.class)
                                                                           .annotationParam("javax.persistence.UniqueConstraint",
                                                                                            "columnNames"))),
      ORMReferencesUtil.createColumnNameReferenceProvider(new Function<PsiElement, ORMReferencesUtil.TableInfo>() {
        // Two patterns feed this function. A single columnNames string is the attribute value
        // itself, while in an array each string sits inside an initializer, so both shapes reach
        // the same lookup.
        @Nullable
        public ORMReferencesUtil.TableInfo fun(PsiElement element) {
          // The nearest annotation is the @UniqueConstraint itself.
          final PsiAnnotation psiAnnotation = PsiTreeUtil.getParentOfType(element, PsiAnnotation.class);
          assert psiAnnotation != null;
          // The outer annotation supplies the table through its name attribute. For example, in
          // @Table(name = "T", uniqueConstraints = @UniqueConstraint(columnNames = "A")) the
          // column "A" is looked up in "T". A top-level @UniqueConstraint has no outer annotation,
          // so null is returned and no table is known.
          final PsiAnnotation psiTableAnnotation = PsiTreeUtil.getParentOfType(psiAnnotation, PsiAnnotation.class);
          return psiTableAnnotation == null ? null : ORMReferencesUtil.getTableInfo(psiTableAnnotation, "name");
        }
      }));

    //@Column.name
    registrar.registerReferenceProvider(PsiJavaPatterns.literalExpression().annotationParam("javax.persistence.Column", "name"),
                                        ORMReferencesUtil.createColumnNameReferenceProvider(new Function<PsiElement, ORMReferencesUtil.TableInfo>() {
      @Nullable
      public ORMReferencesUtil.TableInfo fun(PsiElement element) {
        PsiAnnotation psiAnnotation = PsiTreeUtil.getParentOfType(element, PsiAnnotation.class);
        assert psiAnnotation != null;
        // An explicit table attribute on @Column picks a secondary table of the entity. When it is
        // null or empty, the code checks whether the member's column lives in a collection table
        // instead.
        String specifiedName = ORMReferencesUtil.getStringParameter(psiAnnotation, "table");
        if (StringUtil.isEmpty(specifiedName)) {
          PsiAnnotation annotation =
            AnnotationUtil.findAnnotation(ORMReferencesUtil.getTargetMember(psiAnnotation, false), "javax.persistence.CollectionTable");
          // A @CollectionTable on the annotated member means the element column belongs to that
          // collection table, not to the entity table.
          if (annotation != null) return ORMReferencesUtil.getTableInfo(annotation, "name");
        }
        // Falls back to the entity's table. A non-empty specifiedName is passed along to select
        // that named table.
        return ORMReferencesUtil.getEntityTableInfo(element, null, specifiedName);
      }
    }));

    //@JoinColumn.name
    registrar.registerReferenceProvider(PsiJavaPatterns.literalExpression().annotationParam("javax.persistence.JoinColumn", "name"),
                                        ORMReferencesUtil.createColumnNameReferenceProvider(new Function<PsiElement, ORMReferencesUtil.TableInfo>() {
      @Nullable
      public ORMReferencesUtil.TableInfo fun(PsiElement element) {
        final PsiAnnotation psiAnnotation = PsiTreeUtil.getParentOfType(element, PsiAnnotation.class);
        assert psiAnnotation != null;
        final String specifiedName = ORMReferencesUtil.getStringParameter(psiAnnotation, "table");

        // A @JoinColumn nested in @JoinTable or @CollectionTable names a column of that join or
        // collection table, whatever its own table attribute says.
        final PsiAnnotation psiParentAnnotation = PsiTreeUtil.getParentOfType(psiAnnotation, PsiAnnotation.class);
        if (psiParentAnnotation != null &&
            ("javax.persistence.JoinTable".equals(psiParentAnnotation.getQualifiedName()) ||
             "javax.persistence.CollectionTable".equals(psiParentAnnotation.getQualifiedName()))) {
          return ORMReferencesUtil.getTableInfo(psiParentAnnotation, "name");
        }

        // Otherwise the column belongs to the entity that owns the annotated member. The false
        // flag is passed to getEntityClass here, whereas the referencedColumnName cases below pass
        // true.
        PsiClass entityClass = ORMReferencesUtil.getEntityClass(ORMReferencesUtil.getTargetMember(element, true), false);
        return ORMReferencesUtil.getEntityTableInfo(entityClass, element, specifiedName);
      }
    }));

    //@JoinColumn.referencedColumnName
    registrar.registerReferenceProvider(PsiJavaPatterns.literalExpression()
                                          .annotationParam("javax.persistence.JoinColumn", "referencedColumnName"),
                                        ORMReferencesUtil.createColumnNameReferenceProvider(new Function<PsiElement, ORMReferencesUtil.TableInfo>() {
      @Nullable
      public ORMReferencesUtil.TableInfo fun(PsiElement element) {
        final PsiAnnotation psiAnnotation = PsiTreeUtil.getParentOfType(element, PsiAnnotation.class);
        assert psiAnnotation != null;
        final PsiAnnotation psiParentAnnotation = PsiTreeUtil.getParentOfType(psiAnnotation, PsiAnnotation.class);
        boolean isTargetEntity;
        // Inside @JoinTable or @CollectionTable, the side is chosen by where the literal sits.
        // Under joinColumns it refers to the owning entity's columns; under inverseJoinColumns it
        // refers to the target entity's columns. Under any other attribute of those annotations,
        // null is returned and no table is offered.
        if (psiParentAnnotation != null && ("javax.persistence.JoinTable".equals(psiParentAnnotation.getQualifiedName()) ||
          "javax.persistence.CollectionTable".equals(psiParentAnnotation.getQualifiedName()))) {
          PsiAnnotationMemberValue joinColumns = psiParentAnnotation.findAttributeValue("joinColumns");
          PsiAnnotationMemberValue inverseColumns = psiParentAnnotation.findAttributeValue("inverseJoinColumns");
          // The strict ancestor test requires the literal to lie somewhere below the attribute
          // value, such as an element of the joinColumns array.
          if (PsiTreeUtil.isAncestor(joinColumns, element, true)) {
            isTargetEntity = false;
          } else if (PsiTreeUtil.isAncestor(inverseColumns, element, true)) {
            isTargetEntity = true;
          }
          else {
            return null;
          }
        } else {
          // A standalone @JoinColumn, or one nested in any other annotation, references a column
          // of the target entity.
          isTargetEntity = true; 
        }

        if (isTargetEntity) {
          PsiMember member;
          // Under @AssociationOverride the relationship is not the annotated member itself. The
          // override's name selects an inherited persistence attribute of that member, and the
          // attribute's own PSI member leads to the target entity. For example,
          // @AssociationOverride(name = "owner", joinColumns = @JoinColumn(referencedColumnName =
          // "ID")) finds "owner" and resolves "ID" in that attribute's target entity. A missing
          // name or an unknown attribute leaves member null.
          if (psiParentAnnotation != null && "javax.persistence.AssociationOverride".equals(psiParentAnnotation.getQualifiedName())) {
            final String attributeName = ORMReferencesUtil.getStringParameter(psiParentAnnotation, "name");
            final PersistentAttribute base = attributeName == null ? null :
              (PersistentAttribute)ElementPresentationManager.findByName(ORMReferencesUtil.getPersistenceAttributes(ORMReferencesUtil.getTargetMember(element, true), true), attributeName);
            member = base == null ? null : base.getPsiMember();
          } else {
            member = ORMReferencesUtil.getTargetMember(element, false);
          }

          // The true flag passed to getEntityClass here differs from the false used for
          // @JoinColumn.name above; the two calls are the only difference between resolving the
          // target and the owning side.
          PsiClass entityClass = ORMReferencesUtil.getEntityClass(member, true);
          return ORMReferencesUtil.getEntityTableInfo(entityClass, element);

        } else {
          // On the owning side the column belongs to the table of the entity that contains the
          // literal.
          return ORMReferencesUtil.getEntityTableInfo(element, null);
        }
      }
    }));

    //@PrimaryKeyJoinColumn.name
    registrar.registerReferenceProvider(PsiJavaPatterns.literalExpression()
                                          .annotationParam("javax.persistence.PrimaryKeyJoinColumn", "name"),
                                        ORMReferencesUtil.createColumnNameReferenceProvider(new Function<PsiElement, ORMReferencesUtil.TableInfo>() {
                                            @Nullable
                                            public ORMReferencesUtil.TableInfo fun(PsiElement element) {
                                              final PsiAnnotation psiAnnotation = PsiTreeUtil.getParentOfType(element, PsiAnnotation.class);
                                              assert psiAnnotation != null;
                                              final PsiAnnotation psiParentAnnotation = PsiTreeUtil.getParentOfType(psiAnnotation, PsiAnnotation.class);
                                              // Inside @SecondaryTable, the join column is a
                                              // column of that secondary table, so its name
                                              // attribute selects the table.
                                              if (psiParentAnnotation != null &&
                                                  "javax.persistence.SecondaryTable".equals(psiParentAnnotation.getQualifiedName())) {
                                                return ORMReferencesUtil.getTableInfo(psiParentAnnotation, "name");
                                              }
                                              // Otherwise the column is in the table of the entity
                                              // that contains the literal.
                                              return ORMReferencesUtil.getEntityTableInfo(element, null);
                                            }
                                        }));

    //@PrimaryKeyJoinColumn.referencedColumnName
    registrar.registerReferenceProvider(PsiJavaPatterns.literalExpression()
                                          .annotationParam("javax.persistence.PrimaryKeyJoinColumn", "referencedColumnName"),
                                        ORMReferencesUtil.createColumnNameReferenceProvider(new Function<PsiElement, ORMReferencesUtil.TableInfo>() {
      @Nullable
      public ORMReferencesUtil.TableInfo fun(PsiElement element) {
        final PsiAnnotation psiAnnotation = PsiTreeUtil.getParentOfType(element, PsiAnnotation.class);
        assert psiAnnotation != null;
        final PsiAnnotation psiParentAnnotation = PsiTreeUtil.getParentOfType(psiAnnotation, PsiAnnotation.class);
        // Inside @SecondaryTable, the referenced column is in the entity's own table, not in the
        // secondary one, which is the opposite choice from the name case above.
        if (psiParentAnnotation != null &&
            "javax.persistence.SecondaryTable".equals(psiParentAnnotation.getQualifiedName())) {
          return ORMReferencesUtil.getEntityTableInfo(element, null);
        }
        final PsiMember member = ORMReferencesUtil.getTargetMember(element, false);
        // With no annotated member the annotation is on a class. The referenced column then lies
        // in the superclass's table, and the class itself is passed as the second argument.
        if (member == null) {
          final PsiClass psiClass = ORMReferencesUtil.getTargetClass(element);
          if (psiClass == null) return null;
          return ORMReferencesUtil.getEntityTableInfo(psiClass.getSuperClass(), psiClass);
        } else {
          // On a member, the referenced column belongs to the entity reached through that member,
          // as chosen by getEntityClass with true.
          final PsiClass psiClass = ORMReferencesUtil.getEntityClass(member, true);
          return ORMReferencesUtil.getEntityTableInfo(psiClass, element);
        }
      }
    }));

    //@DiscriminatorColumn.name
    registrar.registerReferenceProvider(PsiJavaPatterns.literalExpression()
                                          .annotationParam("javax.persistence.DiscriminatorColumn", "name"),
                                        ORMReferencesUtil.createColumnNameReferenceProvider(new Function<PsiElement, ORMReferencesUtil.TableInfo>() {
                                            @Nullable
                                            public ORMReferencesUtil.TableInfo fun(PsiElement element) {
                                              // A discriminator column always lives in the table
                                              // of the entity that contains the annotation.
                                              return ORMReferencesUtil.getEntityTableInfo(element, null);
                                            }
                                        }));

    //@TableGenerator.pkColumnName, @TableGenerator.valueColumnName
    registrar.registerReferenceProvider(
      StandardPatterns.or(PsiJavaPatterns.literalExpression().annotationParam("javax.persistence.TableGenerator", "pkColumnName"),
                          PsiJavaPatterns.literalExpression().annotationParam("javax.persistence.TableGenerator", "valueColumnName")),
      ORMReferencesUtil.createColumnNameReferenceProvider(new Function<PsiElement, ORMReferencesUtil.TableInfo>() {
          @Nullable
          public ORMReferencesUtil.TableInfo fun(PsiElement element) {
            // The generator's own "table" attribute names the table holding both columns. For
            // example, @TableGenerator(table = "GEN", pkColumnName = "K") resolves "K" among the
            // columns of "GEN".
            PsiAnnotation psiAnnotation = PsiTreeUtil.getParentOfType(element, PsiAnnotation.class);
            assert psiAnnotation != null;
            return ORMReferencesUtil.getTableInfo(psiAnnotation, "table");
          }
      })
    );
  }
}
