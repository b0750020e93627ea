/*
 * Links JPA mapping annotations to the database metadata of the project's data sources, so table,
 * column, schema and catalog names in annotations get references, completion and quick fixes. The
 * static finders walk each data source's tables through processTables and filter them by name,
 * schema or catalog, while getEntityTableInfo works out which table an entity class maps to,
 * following single-table inheritance up to the owning entity. The reference providers read an
 * annotation value, strip its quotes, and build a QuotedPsiReferenceBase whose range skips those
 * quotes; the reference then resolves and completes against the finders' output. When a quote is
 * left open, the reference stops resolving, reports a quotation error, and makes completion
 * re-insert the quote after the chosen item.
 */
package com.intellij.jpa;

import com.intellij.codeInsight.TailType;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.TailTypeDecorator;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixProvider;
import com.intellij.javaee.dataSource.SQLUtil;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.jpa.highlighting.JpaDataSourceORMInspection;
import com.intellij.jpa.highlighting.JpaDomFacetInspection;
import com.intellij.jpa.model.annotations.mapping.EntityMappingsImpl;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.database.psi.DbCatalogElement;
import com.intellij.persistence.database.psi.DbColumnElement;
import com.intellij.persistence.database.psi.DbDataSourceElement;
import com.intellij.persistence.database.psi.DbElement;
import com.intellij.persistence.database.psi.DbSchemaElement;
import com.intellij.persistence.database.psi.DbTableElement;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceInheritanceType;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.PersistentTransientAttribute;
import com.intellij.persistence.model.TableInfoProvider;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.persistence.util.PersistenceUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.NullableFunction;
import com.intellij.util.ProcessingContext;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.BidirectionalMap;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomBundle;
import com.intellij.util.xml.converters.QuotedValueConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static helpers only; the private constructor blocks instances.
 */
public class ORMReferencesUtil {
  public static final Function<DbColumnElement, String> COLUMN_MAPPER = new Function<DbColumnElement, String>() {
    @Override
    public String fun(final DbColumnElement column) {
      return column.getName();
    }
  };
  /**
   * Completion items for tables show the icon and the table type's enum name, and match typed text
   * without regard to case, as do the other lookup mappers.
   */
  public static final Function<DbTableElement, LookupElement> TABLE_LOOKUP_MAPPER = new Function<DbTableElement, LookupElement>() {
    @Override
    public LookupElement fun(final DbTableElement table) {
      return LookupElementBuilder.create(table).setIcon(table.getIcon(8)).setTypeText(table.getTableType().name()).setCaseSensitive(false);
    }
  };
  public static final Function<DbColumnElement, LookupElement> COLUMN_LOOKUP_MAPPER = new Function<DbColumnElement, LookupElement>() {
    @Override
    public LookupElement fun(DbColumnElement column) {
      // Column items show the JDBC type name that SQLUtil derives from the column.
      return LookupElementBuilder.create(column).setIcon(column.getIcon(8)).
        setTypeText(SQLUtil.getJdbcTypeName(column)).setCaseSensitive(false);
    }
  };

  public static final Function<DbCatalogElement, LookupElement> CATALOG_LOOKUP_MAPPER = new Function<DbCatalogElement, LookupElement>() {
    @Override
    public LookupElement fun(final DbCatalogElement catalog) {
      return LookupElementBuilder.create(catalog).setCaseSensitive(false);
    }
  };
  public static final Function<DbSchemaElement, LookupElement> SCHEMA_LOOKUP_MAPPER = new Function<DbSchemaElement, LookupElement>() {
    @Override
    public LookupElement fun(final DbSchemaElement schema) {
      return LookupElementBuilder.create(schema).setCaseSensitive(false);
    }
  };

  /**
   * Used by getTableVariants to match a schema name against schema elements.
   */
  private static final Function<DbElement, String> DB_ELEMENT_NAME_MAPPER = new NullableFunction<DbElement, String>() {
    @Override
    public String fun(final DbElement element) {
      return element.getName();
    }
  };
  private ORMReferencesUtil() {}

  /**
   * Picks the class on one end of the member's first relationship attribute: with target true the
   * far end, with target false the near end. The owning side's far end is the relationship's
   * target class and its near end is the member's own class; on the inverse side the two are
   * swapped. With no relationship attribute, target true gives null and target false gives the
   * member's class.
   */
  @Nullable
  public static PsiClass getEntityClass(PsiMember member, boolean target) {
    for (PersistentAttribute attribute: PersistenceHelper.getHelper().getSharedModelBrowser().getPersistenceAttributes(member)) {
      if (attribute instanceof PersistentRelationshipAttribute) {
        final PersistentRelationshipAttribute relationshipAttribute = (PersistentRelationshipAttribute)attribute;
        if (relationshipAttribute.getAttributeModelHelper().isInverseSide()) {

          // Inverse side: the roles are swapped, so target asks for the member's own class.
          return target? getTargetClass(member) : PersistenceCommonUtil.getTargetClass(relationshipAttribute);
        }
        return target? PersistenceCommonUtil.getTargetClass(relationshipAttribute) : getTargetClass(member);
      }
    }
    return target ? null : getTargetClass(member);
  }

  /**
   * Returns the tables an entity's columns may belong to: all tables when roles is empty,
   * otherwise for each role the tables whose names match, without regard to case, the entity's
   * primary or secondary table names. Each role's tables are gathered in a set, so a role yields a
   * table once, but tables shared by roles appear once per role in the concatenated result.
   */
  public static <T> Collection<DbTableElement> getColumnTableVariants(Collection<DbDataSourceElement> dataSources, final List<T> roles,
                                                                      final Function<T, PersistentEntity> entityMapper) {
    if (dataSources.isEmpty()) return Collections.emptyList();

    // A bidirectional map, so a table name upper-cased here can be looked up back to every table
    // carrying it, for instance the same table in two data sources.
    final BidirectionalMap<DbTableElement,String> tableMap = new BidirectionalMap<DbTableElement, String>();
    processTables(dataSources, new Processor<DbTableElement>() {
      @Override
      public boolean process(DbTableElement table) {
          tableMap.put(table, table.getName().toUpperCase());
          return true;
      }
    });

    // No roles to narrow by: every table of every data source is a variant.
    if (roles.size() == 0) return tableMap.keySet();

    final Function<String,Collection<DbTableElement>> function = new Function<String, Collection<DbTableElement>>() {
      @Override
      public Collection<DbTableElement> fun(final String s) {
        // A null name, such as an entity with no table name set, maps to an empty list and adds
        // nothing.
        List<DbTableElement> list = s == null ? null : tableMap.getKeysByValue(s.toUpperCase());
        return list == null ? Collections.<DbTableElement>emptyList() : list;
      }
    };
    final Function<T, Collection<? extends DbTableElement>> mapper = new Function<T, Collection<? extends DbTableElement>>() {
      @Override
      public Collection<? extends DbTableElement> fun(T role) {
        final PersistentEntity entity = entityMapper.fun(role);
        final HashSet<DbTableElement> result = new HashSet<DbTableElement>();
        result.addAll(function.fun(entity.getObjectModelHelper().getTable().getTableName().getValue()));
        for (TableInfoProvider table : entity.getObjectModelHelper().getSecondaryTables()) {
          result.addAll(function.fun(table.getTableName().getValue()));
        }
        return result;
      }
    };
    return ContainerUtil.concat(roles, mapper);
  }

  /**
   * If schemaName names one of the data sources' schemas (any case), keeps tables in that schema
   * plus tables with no schema; otherwise, including a null or unknown schemaName, keeps every
   * table.
   */
  @NotNull
  public static Collection<DbTableElement> getTableVariants(@NotNull Collection<DbDataSourceElement> dataSources, @Nullable final String schemaName) {
    if (dataSources.isEmpty()) {
      final List<DbTableElement> empty = Collections.emptyList();
      return empty;
    }
    // checkSchema can only be true when schemaName matched a schema name, so it is non-null in the
    // check below, since equalsIgnoreCase(null) is false.
    final boolean checkSchema = containsIgnoreCase(getAllowedSchemas(dataSources), schemaName, DB_ELEMENT_NAME_MAPPER);
    final ArrayList<DbTableElement> result = new ArrayList<DbTableElement>();
    processTables(dataSources, new Processor<DbTableElement>() {
      @Override
      public boolean process(final DbTableElement element) {
        if (!checkSchema || element.getSchema() == null || schemaName.equalsIgnoreCase(element.getSchema())) {
          result.add(element);
        }
        return true;
      }
    });
    return result;
  }

  /**
   * With an empty table name returns all schemas; otherwise returns the parents of the tables
   * named tableName (any case), one entry per matching table, and falls back to all schemas when
   * no table has that name.
   */
  @NotNull
  public static Collection<DbSchemaElement> getSchemaVariants(@NotNull Collection<DbDataSourceElement> dataSources, @Nullable final String tableName) {
    if (dataSources.isEmpty()) {
      final List<DbSchemaElement> empty = Collections.emptyList();
      return empty;
    }
    if (tableName == null || StringUtil.isEmpty(tableName)) {
      final Collection<DbSchemaElement> element = getAllowedSchemas(dataSources);
      return element;
    }

    // Kept apart from the list because a matching table with a null parent adds nothing to it but
    // still counts as found.
    final Ref<Boolean> foundAtLeastOne = new Ref<Boolean>(Boolean.FALSE);
    final ArrayList<DbSchemaElement> schemas = new ArrayList<DbSchemaElement>();
    processTables(dataSources, new Processor<DbTableElement>() {
      @Override
      public boolean process(final DbTableElement element) {
        if (tableName.equalsIgnoreCase(element.getName())) {
          foundAtLeastOne.set(Boolean.TRUE);
          ContainerUtil.addIfNotNull(element.getDbParent(), schemas);

        }
        return true;
      }
    });
    final Collection<DbSchemaElement> element = foundAtLeastOne.get() ? schemas : getAllowedSchemas(dataSources);
    return element;
  }

  /**
   * Maps every column of the tables accepted by tableInfo through mapper and drops null results,
   * so a mapper that returns null acts as a filter, as the column reference's resolve does. A null
   * tableInfo accepts every table.
   */
  public static <T> List<T> getColumnVariants(Collection<DbDataSourceElement> dataSources, final TableInfo tableInfo, final Function<DbColumnElement, T> mapper) {
    if (dataSources.isEmpty()) return Collections.emptyList();
    final List<T> list = new ArrayList<T>();
    processTables(dataSources, new Processor<DbTableElement>() {
      @Override
      public boolean process(DbTableElement element) {
        if (isTableAccepted(element, tableInfo)) {
          for (DbColumnElement fieldData : element.getColumns()) {
            ContainerUtil.addIfNotNull(mapper.fun(fieldData), list);
          }
        }
        return true;
      }
    });
    return list;
  }

  @NotNull
  public static Collection<DbCatalogElement> getCatalogVariants(@NotNull Collection<DbDataSourceElement> dataSources) {
    if (dataSources.isEmpty()) {
      final List<DbCatalogElement> list = Collections.emptyList();
      return list;
    }

    final ArrayList<DbCatalogElement> result = new ArrayList<DbCatalogElement>();

    for (DbDataSourceElement dataSource : dataSources) {
      result.addAll(dataSource.getCatalogs());
    }
    return result;
  }

  /**
   * Feeds every table of every data source to processor, in data source order, and returns false
   * as soon as the processor does, skipping the rest.
   */
  public static boolean processTables(Collection<DbDataSourceElement> dataSources, Processor<DbTableElement> processor) {
    for (DbDataSourceElement dataSource : dataSources) {
      if(!ContainerUtil.process(dataSource.getTables(), processor)) return false;
    }
    return true;
  }

  /**
   * Same match rule as findIgnoreCase, only reporting whether anything matched.
   */
  public static <T> boolean containsIgnoreCase(Collection<? extends T> ts, String columnName, Function<T, String> nameMapper) {
    return findIgnoreCase(ts, columnName, nameMapper) != null;
  }

  /**
   * Returns the first element whose mapped name equals columnName, ignoring case; elements with a
   * null name are skipped, and a null columnName never matches.
   */
  @Nullable
  public static <T> T findIgnoreCase(Collection<? extends T> ts, String columnName, Function<T, String> nameMapper) {
    for (T t : ts) {
      final String name = nameMapper.fun(t);
      if (name != null && name.equalsIgnoreCase(columnName)) return t;
    }
    return null;
  }

  /**
   * Collects the non-transient persistent attributes of the entity class the member leads to: the
   * class itself, or for a field or method the class of its target entity type. isCMR null keeps
   * all of them, TRUE keeps only relationship attributes, FALSE only the others. Non-class types
   * and unresolved classes give an empty list.
   */
  public static Collection<? extends PersistentAttribute> getPersistenceAttributes(PsiMember psiMember, Boolean isCMR) {
    if (psiMember == null) return Collections.emptyList();
    final PsiClass psiClass;
    if(psiMember instanceof PsiClass) {
      psiClass = (PsiClass) psiMember;
    } else {
      final PsiType type = PersistenceCommonUtil.getTargetEntityType(psiMember);
      psiClass = type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
    }
    if (psiClass == null) return Collections.emptyList();

    // The browser is built from the member, so only persistent objects of the member's own
    // persistence units are searched.
    final PersistenceModelBrowser browser = PersistenceCommonUtil.createSameUnitsModelBrowser(psiMember);

    ArrayList<PersistentAttribute> result = new ArrayList<PersistentAttribute>();
    for (PersistentObject po : browser.queryPersistentObjects(psiClass)) {
      for (PersistentAttribute attribute : browser.queryAttributes(po)) {
        if (!(attribute instanceof PersistentTransientAttribute)
            && (isCMR == null || isCMR.booleanValue() == attribute instanceof PersistentRelationshipAttribute)) {
          result.add(attribute);
        }
      }
    }

    return result;
  }

  /**
   * Reads the annotation attribute as a String and strips surrounding quotes; the result is null
   * when the attribute has no string value.
   */
  @Nullable
  public static String getStringParameter(PsiAnnotation annotation, final String parameterName) {
    final PsiAnnotationMemberValue memberValue = annotation.findAttributeValue(parameterName);
    return QuotedValueConverter.unquote(AnnotationModelUtil.getObjectValue(memberValue, String.class));
  }

  /**
   * Builds a TableInfo from the named table attribute plus the same annotation's schema and
   * catalog attributes. When that table attribute is empty, a javax.persistence.Table annotation
   * falls back to the primary table of its entity, and any other annotation gives null.
   */
  @Nullable
  public static TableInfo getTableInfo(PsiAnnotation annotation, String tableAttributeName) {
    final String tableName = ORMReferencesUtil.getStringParameter(annotation, tableAttributeName);
    if (StringUtil.isEmpty(tableName)) {
      if ("javax.persistence.Table".equals(annotation.getQualifiedName())) {
        // Passing "" makes getEntityTableInfoInner accept the primary table.
        return getEntityTableInfo(annotation, null, "");
      }
      return null;
    }        

    return new TableInfo(tableName, ORMReferencesUtil.getStringParameter(annotation, "schema"),
                         ORMReferencesUtil.getStringParameter(annotation, "catalog"));

  }

  /**
   * Every schema of every data source, in data source order.
   */
  public static Collection<DbSchemaElement> getAllowedSchemas(Collection<DbDataSourceElement> dataSources) {
    final ArrayList<DbSchemaElement> list = new ArrayList<DbSchemaElement>();
    for (DbDataSourceElement dataSource : dataSources) {
      ContainerUtil.addAll(list, dataSource.getSchemas());
    }
    return list;
  }


  /**
   * Finds the primary table, since a null table name accepts it.
   */
  @Nullable
  public static TableInfo getEntityTableInfo(PsiElement psiClass, PsiElement element) {
    return getEntityTableInfo(psiClass, element, null);
  }
  
  /**
   * @param psiClass  Entity class
   * @param element  Some element that allows to create browser
   * @param tableName name of the table to find; empty or null accepts the primary table
   * @return Table info
   */
  @Nullable
  public static TableInfo getEntityTableInfo(PsiElement psiClass, @Nullable PsiElement element, @Nullable String tableName) {
    // Returns null when no class can be found, but NO_TABLE_INFO when the class is found and none
    // of its persistent objects is an entity; the column reference provider treats NO_TABLE_INFO
    // as "no references at all", while a null TableInfo accepts every table.
    if (psiClass == null) return null;
    
    final PsiClass aClass = getTargetClass(psiClass);
    if (aClass == null) return null;

    // The browser comes from the context element rather than the entity class, so units are chosen
    // by where the annotation sits.
    final PersistenceModelBrowser browser = PersistenceCommonUtil.createSameUnitsModelBrowser(getTargetClass(element));
    for (PersistentObject persistentObject : browser.queryPersistentObjects(aClass)) {
      if (persistentObject instanceof PersistentEntity) {
        // Only the first entity among the class's persistent objects is used.
        return getEntityTableInfo((PersistentEntity)persistentObject, tableName, browser);
      }
    }
    return NO_TABLE_INFO;
  }

  @Nullable
  public static TableInfo getEntityTableInfo(@NotNull PersistentEntity entity, @Nullable String tableName) {
    PersistenceModelBrowser browser = PersistenceCommonUtil.createSameUnitsModelBrowser(entity.getIdentifyingPsiElement());
    return ORMReferencesUtil.getEntityTableInfo(entity, tableName, browser);
  }

  /**
   * Finds the entity whose table actually holds this entity's columns. Walking the superclasses,
   * an entity superclass in SINGLE_TABLE inheritance becomes the table owner, JOINED or
   * TABLE_PER_CLASS stops the walk with the current owner, and a superclass entity with no
   * inheritance type is remembered as the result. For example, with Dog extends Animal and Animal
   * mapped SINGLE_TABLE, the table of Animal is returned.
   */
  @Nullable
  private static TableInfo getEntityTableInfo(@NotNull PersistentEntity entity, @Nullable String tableNameToFind, PersistenceModelBrowser browser) {
    PersistentEntity parentEntity = entity;

    PsiClass psiClass = entity.getClazz().getValue();
    // Without a resolved class, or with no superclasses, the entity's own table is used.
    if (psiClass == null) {
      return getEntityTableInfoInner(parentEntity, tableNameToFind);
    }

    final List<PsiClass> list = JamCommonUtil.getSuperClassList(psiClass.getSuperClass());
    if (list.isEmpty()) {
      return getEntityTableInfoInner(parentEntity, tableNameToFind);
    }

    PersistentEntity result = null;

    for (PsiClass superClass : list) {
      // The list may include the class itself, which must not be taken as its own parent.
      if (superClass == psiClass) continue;

      for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(superClass)) {
        if (role.getType() != PersistenceClassRoleEnum.ENTITY) continue;
        // Superclass entities from other persistence units are ignored.
        if (!browser.acceptsRole(role)) continue;

        PersistentEntity _entity = (PersistentEntity)role.getPersistentObject();

        PersistenceInheritanceType type = _entity.getObjectModelHelper().getInheritanceType(entity);
        if (type == null) { // can be not a hierarchy
          result = _entity;
          continue;
        }
        switch (type) {
          // Resetting result lets a later single-table ancestor win over an earlier entity without
          // an inheritance type.
          case SINGLE_TABLE:
            result = null;
            parentEntity = _entity;
            break;
          case JOINED:
            result = null;
            // Joined and table-per-class subclasses keep their own table, so the walk ends with
            // the owner found so far.
            return getEntityTableInfoInner(result != null ? result : parentEntity, tableNameToFind);
          case TABLE_PER_CLASS:
            result = null;
            return getEntityTableInfoInner(result != null ? result : parentEntity, tableNameToFind);
        }
      }
    }
    // A remembered entity without an inheritance type wins over the single-table owner.
    return getEntityTableInfoInner(result != null ? result : parentEntity, tableNameToFind);
  }

  /**
   * Picks the entity's primary table when it has a name and either no name is requested or the
   * name matches (any case); otherwise the first named secondary table that qualifies, and null
   * when none does. Example: for tableNameToFind "ADDR", primary "PERSON" and secondaries "ADDR",
   * "NOTE", it returns "ADDR" with the secondary table's own schema and catalog. With no requested
   * name and an unnamed primary table, the first named secondary table is used.
   */
  @Nullable
  public static TableInfo getEntityTableInfoInner(@NotNull PersistentEntity entity, @Nullable String tableNameToFind) {
    boolean noCheckTable = StringUtil.isEmpty(tableNameToFind);
    TableInfoProvider table = entity.getObjectModelHelper().getTable();
     String tableName = table.getTableName().getValue();
      if (tableName == null || !(noCheckTable || tableName.equalsIgnoreCase(tableNameToFind))) {
        boolean found = false;
        for (TableInfoProvider secondaryTable : entity.getObjectModelHelper().getSecondaryTables()) {
          tableName = secondaryTable.getTableName().getValue();
          if (tableName != null && (noCheckTable || tableName.equalsIgnoreCase(tableNameToFind))) {
            table = secondaryTable;
            found = true;
            break;
          }
        }
        if (!found) return null;
      }
      return new TableInfo(tableName, table.getSchema().getValue(), table.getCatalog().getValue());
    }

  /**
   * Builds one reference per annotation value inside a class, resolving and completing against
   * whatever DB elements stringProvider returns for that element, and reporting unresolved values
   * with the given pattern.
   */
  public static <T extends DbElement> PsiReferenceProvider createStringBasedReferenceProvider(final Function<T, LookupElement> lookupMapper,
                                                                                              final Function<PsiElement, Collection<T>> stringProvider, final String unresolvedMessagePattern) {
      return new PsiReferenceProvider() {
        @NotNull
        public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {
          final PsiClass psiClass = ORMReferencesUtil.getTargetClass(element);
          if (psiClass == null) return PsiReference.EMPTY_ARRAY;
          // The value as written, possibly quoted; value is the unquoted form used for matching.
          final String originalValue = String.valueOf(JamCommonUtil.computeMemberValue(element));
          final String value = QuotedValueConverter.unquote(originalValue);
          // An identity check: padding is zero when unquote hands back the same string object, so
          // an unquoted value gives a reference over the whole range.
          final int rangePadding = originalValue == value ? 0 : ORMReferencesUtil.calculateQuoteLength(originalValue);
          // An unclosed quote gets tail 0 while the head keeps its padding; that difference is
          // what shouldNotResolve detects.
          final int tail = originalValue == value ||QuotedValueConverter.quotationIsNotClosed(originalValue) ? 0 : rangePadding;
          return new PsiReference[]{new QuotedPsiReferenceBase<PsiElement>(element, rangePadding, tail) {
            @Override
            @NotNull
            public ResolveResult[] multiResolve(final boolean incompleteCode) {
              // An open quotation is reported with the quotation message instead of trying to
              // resolve.
              if (shouldNotResolve()) return ResolveResult.EMPTY_ARRAY;

              return ORMReferencesUtil.getDbElementResolveResults(stringProvider.fun(element), value);
            }

            @Override
            public Collection<LookupElement> getVariantsCollection() {
              final Collection<T> dbElements = stringProvider.fun(element);
              return ContainerUtil.map2List(dbElements, lookupMapper);
            }

            @Override
            public String getUnresolvedMessagePattern() {
              return shouldNotResolve() ? super.getUnresolvedMessagePattern(): unresolvedMessagePattern;
            }
          }};
        }
  };
  }

  /**
   * A leading double quote counts as two characters of padding, any other leading character as
   * one.
   */
  private static int calculateQuoteLength(String originalValue) {
    return originalValue.charAt(0) == '"' ? 2: 1;
  }

  /**
   * Like createStringBasedReferenceProvider, fixed to tables with the table lookup mapper and the
   * table message.
   */
  public static PsiReferenceProvider createTableNameReferenceProvider(final Function<PsiElement, Collection<DbTableElement>> tablesProvider) {
    return new PsiReferenceProvider() {
      @NotNull
      public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {
        final PsiClass psiClass = ORMReferencesUtil.getTargetClass(element);
        if (psiClass == null) return PsiReference.EMPTY_ARRAY;
        final String originalValue = String.valueOf(JamCommonUtil.computeMemberValue(element));
        final String value = QuotedValueConverter.unquote(originalValue);
        final int rangePadding = originalValue == value ? 0 : ORMReferencesUtil.calculateQuoteLength(originalValue);
        final int tail = originalValue == value ||QuotedValueConverter.quotationIsNotClosed(originalValue) ? 0 : rangePadding;
        return new PsiReference[]{
          new QuotedPsiReferenceBase<PsiElement>(element, rangePadding, tail) {
            @Override
            @NotNull
            public ResolveResult[] multiResolve(boolean incompleteCode) {
              if (shouldNotResolve()) return ResolveResult.EMPTY_ARRAY;
              return ORMReferencesUtil.getDbElementResolveResults(tablesProvider.fun(element), value);
            }

            @Override
            public Collection<LookupElement> getVariantsCollection() {
              return ContainerUtil.map2List(tablesProvider.fun(element), TABLE_LOOKUP_MAPPER);
            }

            @Override
            public String getUnresolvedMessagePattern() {
              return shouldNotResolve() ? super.getUnresolvedMessagePattern(): JpaMessages.message("cannot.resolve.table.0");
            }
          }};
      }
    };
  }

  /**
   * Column references resolve against the columns of the table given by tableFunction in the data
   * sources of the enclosing class. If tableFunction gives NO_TABLE_INFO, the value gets no
   * reference; a null TableInfo lets columns of every table match.
   */
  public static PsiReferenceProvider createColumnNameReferenceProvider(final Function<PsiElement, TableInfo> tableFunction) {
    return new PsiReferenceProvider() {
      @NotNull
      public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {
        final PsiClass psiClass = ORMReferencesUtil.getTargetClass(element);
        if (psiClass == null) return PsiReference.EMPTY_ARRAY;
        final String originalValue = String.valueOf(JamCommonUtil.computeMemberValue(element));
        final String value = QuotedValueConverter.unquote(originalValue);
        final int rangePadding = originalValue == value ? 0 : ORMReferencesUtil.calculateQuoteLength(originalValue);
        final int tail = originalValue == value ||QuotedValueConverter.quotationIsNotClosed(originalValue) ? 0 : rangePadding;

        final TableInfo tableInfo = tableFunction.fun(element);
        if (tableInfo == NO_TABLE_INFO) return PsiReference.EMPTY_ARRAY;
        return new PsiReference[]{
          new QuotedPsiReferenceBase<PsiElement>(element, rangePadding, tail) {
            @Override
            @NotNull
            public ResolveResult[] multiResolve(boolean incompleteCode) {
              if (shouldNotResolve()) return ResolveResult.EMPTY_ARRAY;
              // Several tables or data sources may each supply a matching column, so all matches
              // are returned.
              List<ResolveResult> result = ORMReferencesUtil.getColumnVariants(PersistenceUtil.getDataSources(psiClass),
                                                                               tableInfo,
                                                                               new NullableFunction<DbColumnElement, ResolveResult>() {
                @Override
                public ResolveResult fun(final DbColumnElement columnElement) {
                  // Non-matching columns map to null, which getColumnVariants drops.
                  return Comparing.equal(columnElement.getName(), value, false) ? new PsiElementResolveResult(columnElement) : null;
                }
              });
              return result.size() == 0 ? ResolveResult.EMPTY_ARRAY : result.toArray(new ResolveResult[result.size()]);
            }

            @Override
            public Collection<LookupElement> getVariantsCollection() {
              final Collection<DbDataSourceElement> dataSources = PersistenceUtil.getDataSources(psiClass);
              return ORMReferencesUtil.getColumnVariants(dataSources, tableInfo, ORMReferencesUtil.COLUMN_LOOKUP_MAPPER);
            }

            @Override
            public String getUnresolvedMessagePattern() {
              return shouldNotResolve() ? super.getUnresolvedMessagePattern(): JpaMessages.message("cannot.resolve.column.0");
            }
          }};
      }
    };
  }

  /**
   * Returns a result for each element whose name matches value, or the shared empty array when
   * none does; more than one result means the name is ambiguous across tables or data sources.
   */
  public static ResolveResult[] getDbElementResolveResults(Collection<? extends DbElement> dbElements, final String value) {
    final SmartList<ResolveResult> result = new SmartList<ResolveResult>();
    ContainerUtil.process(dbElements, new Processor<DbElement>() {
      @Override
      public boolean process(DbElement object) {
        if (Comparing.equal(object.getName(), value, false)) {
          result.add(new PsiElementResolveResult(object));
        }
        return true;
      }
    });
    return result.size() == 0 ? ResolveResult.EMPTY_ARRAY : result.toArray(new ResolveResult[result.size()]);
  }

  /**
   *
   * @param element the element to start with
   * @param allowClass true if a class itself may be returned as the member, false otherwise
   * @return the original of the member containing the element, or null
   */
  @Nullable
  public static PsiMember getTargetMember(PsiElement element, boolean allowClass) {
    // strict is false, so the element itself counts if it is a member.
    final PsiMember thisMember = PsiTreeUtil.getParentOfType(element, PsiMember.class, false);
    if (thisMember == null) return null;
    if (thisMember instanceof PsiClass && !allowClass) {
      return null;
    }

    // Maps a member from completion's file copy back to the original.
    return CompletionUtil.getOriginalElement(thisMember);
  }

  /**
   * The member itself if it is a class, otherwise the class that contains it; null when there is
   * no member.
   */
  @Nullable
  public static PsiClass getTargetClass(final PsiElement element) {
    final PsiMember member = getTargetMember(element, true);
    return member instanceof PsiClass ? (PsiClass)member : member != null ? member.getContainingClass() : null;
  }

  /**
   * A null name matches any table, and an empty or null schema or catalog matches any schema or
   * catalog; set values must equal the table's, ignoring case. A null tableInfo accepts every
   * table.
   */
  public static boolean isTableAccepted(DbTableElement table, TableInfo tableInfo) {
    if (tableInfo == null) return true;
    
    if (!(tableInfo.name == null || tableInfo.name.equalsIgnoreCase(table.getName()))) return false;
    if (!(StringUtil.isEmpty(tableInfo.schema) || tableInfo.schema.equalsIgnoreCase(table.getSchema()))) return false;
    if (!(StringUtil.isEmpty(tableInfo.catalog) || tableInfo.catalog.equalsIgnoreCase(table.getCatalog()))) return false;
    return true;
  }

  /**
   * A table's name, schema and catalog as written in the mapping, with fields left package-visible
   * for isTableAccepted.
   */
  public static class TableInfo {
    String name;
    String schema;
    String catalog;

    public TableInfo(String name, String schema, String catalog) {
      this.name = name;
      this.schema = schema;
      this.catalog = catalog;
    }
  }

  /**
   * Marker compared by identity to say a class was found but has no entity.
   */
  public final static TableInfo NO_TABLE_INFO = new TableInfo("", "", "");

  /**
   * References to database objects, offering quick fixes when they do not resolve.
   */
  public static abstract class DataSourceRelatedReference<T extends PsiElement> extends PsiPolyVariantReferenceBase<T> implements EmptyResolveMessageProvider, LocalQuickFixProvider {
    protected DataSourceRelatedReference(T element) {
      super(element);
    }

    @Override
    public LocalQuickFix[] getQuickFixes() {
      // No module, no fixes; no persistence facet in the module or its dependencies, offer to add
      // one; otherwise offer fixes that assign a data source to the persistence unit.
      final Module module = ModuleUtil.findModuleForPsiElement(getElement());
      if (module == null) {
        return LocalQuickFix.EMPTY_ARRAY;
      }
      final List<PersistenceFacet> persistenceFacets = PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module);
      if (persistenceFacets.isEmpty()) {
        return JpaDomFacetInspection.createAddFacetQuickFix(JamCommonUtil.getAllDependentModules(module));
      }
      return JpaDataSourceORMInspection.createUnitDataSourceQuickFixes(new EntityMappingsImpl(module));
    }
  }

  /**
   * A reference whose range excludes the quotes around the value; myStartOffset and myEndOffset
   * are the characters cut from the front and back of the default range.
   */
  public static abstract class QuotedPsiReferenceBase<T extends PsiElement> extends DataSourceRelatedReference<T> {

    private final int myStartOffset;
    private final int myEndOffset;

    public QuotedPsiReferenceBase(T element, int startOffset, int endOffset) {
      super(element);
      myStartOffset = startOffset;
      myEndOffset = endOffset;
    }

    @Override
    protected TextRange calculateDefaultRangeInElement() {
      final TextRange textRange = super.calculateDefaultRangeInElement();
      // For example a default range of 0 to 10 with offsets 1 and 1 becomes 1 to 9.
      return myStartOffset == 0 && myEndOffset == 0 ? textRange : new TextRange(textRange.getStartOffset() + myStartOffset, textRange.getEndOffset() - myEndOffset);
    }

    /**
     * True only when the opening quote has no closing counterpart, as the providers set the end
     * offset to 0 in that case.
     */
    protected boolean shouldNotResolve() {
      return myStartOffset != myEndOffset;
    }

    /**
     * Default for an unclosed quote; subclasses return their own pattern when the quotes are
     * balanced.
     */
    @Override
    public String getUnresolvedMessagePattern() {
      return DomBundle.message("message.invalid.value.quotation");
    }

    public abstract Collection<LookupElement> getVariantsCollection();

    @NotNull
    public Object[] getVariants() {
      // Completion items are wrapped so choosing one can close an open quote.
      final Object[] objects = setTailType(getVariantsCollection()).toArray();
      return objects;
    }

    private Collection<LookupElement> setTailType(final Collection<LookupElement> variantsCollection) {
      // An unquoted value needs no tail.
      if (myStartOffset == 0) return variantsCollection;

      final int start = super.calculateDefaultRangeInElement().getStartOffset();
      // The characters of the opening quote, taken from the element text at the start of the
      // default range.
      final String text = getElement().getText().substring(start, start + myStartOffset); // text == quote sign expected

      return ORMReferencesUtil.setTailType(variantsCollection, text);
    }

  }
    /**
     * Wraps each lookup item so that, on insertion, text is typed after it; an empty text leaves
     * the items as they are.
     */
    public static Collection<LookupElement> setTailType(final Collection<LookupElement> variantsCollection, final String text) {
      if (StringUtil.isEmpty(text)) return variantsCollection;
      final TailType tailType = new MyTailType(text);
      return ContainerUtil.map(variantsCollection, new Function<LookupElement, LookupElement>() {
        @Override
        public LookupElement fun(final LookupElement lookupElement) {
          return TailTypeDecorator.withTail(lookupElement, tailType);
        }
      });

    }


    /**
     * A tail that inserts a fixed string after the completed item.
     */
    private static class MyTailType extends TailType {
      private final String myText;

      public MyTailType(String text) {
        myText = text;
      }

      @Override
      public int processTail(Editor editor, int tailOffset) {
        if (StringUtil.isEmpty(myText)) return tailOffset;
        editor.getDocument().insertString(tailOffset, myText);
        // The caret moves past the inserted text.
        return moveCaret(editor, tailOffset, myText.length());
      }
    }
  }
