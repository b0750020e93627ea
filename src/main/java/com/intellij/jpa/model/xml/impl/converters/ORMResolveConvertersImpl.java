/*
 * Resolves the catalog, schema, table, sequence and column names written in JPA mapping XML
 * against database metadata from the data sources of the surrounding ORM mappings or persistence
 * unit. Each resolver builds candidates in getReferenceVariantsCollection, and both completion
 * (getReferenceVariants) and resolving (multiResolveReference) use them. consume registers two
 * table-info providers so that a join column's referenced column name is checked against the table
 * on the correct side of the relationship. ColumnResolverImpl asks the registry for that provider.
 * The private helpers at the bottom find the mappings root, the enclosing entity or attribute, the
 * persistence unit and the entity table info, and all resolvers share them.
 */
package com.intellij.jpa.model.xml.impl.converters;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.javaee.model.JavaeePersistenceORMResolveConverters;
import com.intellij.javaee.model.xml.persistence.mapping.AssociationOverride;
import com.intellij.javaee.model.xml.persistence.mapping.ColumnBase;
import com.intellij.javaee.model.xml.persistence.mapping.JoinColumn;
import com.intellij.javaee.model.xml.persistence.mapping.JoinTable;
import com.intellij.javaee.model.xml.persistence.mapping.PrimaryKeyJoinColumn;
import com.intellij.javaee.model.xml.persistence.mapping.SecondaryTable;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.ORMHelperRegistry;
import com.intellij.jpa.ORMReferencesUtil;
import com.intellij.jpa.highlighting.JpaDataSourceORMInspection;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.database.TableType;
import com.intellij.persistence.database.psi.DbCatalogElement;
import com.intellij.persistence.database.psi.DbColumnElement;
import com.intellij.persistence.database.psi.DbDataSourceElement;
import com.intellij.persistence.database.psi.DbSchemaElement;
import com.intellij.persistence.database.psi.DbTableElement;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.TableInfoProvider;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceUtil;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.FunctionUtil;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.ElementPresentationManager;
import com.intellij.util.xml.GenericDomValue;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Besides holding the resolver classes, consuming a registry installs the table-info providers
 * that ColumnResolverImpl.getColumnVariants later queries through ORMHelperRegistry.
 */
public class ORMResolveConvertersImpl implements Consumer<ORMHelperRegistry> {
  @Override
  public void consume(ORMHelperRegistry helperRegistry) {
    // This provider answers only for the referenced-column-name value of a JoinColumn and returns
    // null for any other element.
    helperRegistry.registerTableInfoProvider(new NullableFunction<DomElement, Object>() {
      @Override
      public Object fun(DomElement element) {
        final DomElement joinColumnElement = element.getParent();
        // The equals check makes sure the element is that exact child, so the join column's own
        // name value does not match and is resolved against the normal table.
        if (joinColumnElement instanceof JoinColumn && ((JoinColumn)joinColumnElement).getReferencedColumnName().equals(element)) {
          return getReferencedJoinColumnTableInfoProvider((JoinColumn)joinColumnElement);
        }
        return null;
      }
    });
    // This is the same pattern for PrimaryKeyJoinColumn, whose referenced side is chosen by
    // getReferencedPrimaryKeyJoinColumnTableInfoProvider.
    helperRegistry.registerTableInfoProvider(new NullableFunction<DomElement, Object>() {
      @Override
      public Object fun(DomElement element) {
        final DomElement joinColumnElement = element.getParent();
        if (joinColumnElement instanceof PrimaryKeyJoinColumn && ((PrimaryKeyJoinColumn)joinColumnElement).getReferencedColumnName().equals(element)) {
          return getReferencedPrimaryKeyJoinColumnTableInfoProvider((PrimaryKeyJoinColumn)joinColumnElement);
        }
        return null;
      }
    });
  }

  public static class CatalogResolverImpl extends JavaeePersistenceORMResolveConverters.CatalogResolver {

    protected String getUnresolvedMessage(String qName) {
      return MessageFormat.format(JpaMessages.message("cannot.resolve.catalog.0"), qName);
    }
    /**
     * Each catalog is mapped to a lookup element, and setTailType then adjusts the items when the
     * reference does not start at the beginning of the value.
     */
    protected Object[] getReferenceVariants(final ConvertContext context, GenericDomValue<String> element, final TextRange rangeInElement) {
      return setTailType(ContainerUtil.map2List(getReferenceVariantsCollection(context), ORMReferencesUtil.CATALOG_LOOKUP_MAPPER), element, rangeInElement).toArray();
    }

    /**
     * Inside an ORM mapping file the data sources come from the mappings; elsewhere they come from
     * the enclosing persistence unit, and with no unit there are no data sources and so no
     * catalogs.
     */
    @NotNull
    public Collection<DbCatalogElement> getReferenceVariantsCollection(ConvertContext context) {
      final DomElement element = context.getInvocationElement();
      final PersistenceMappings mappings = getEntityMappings(element);
      Collection<DbDataSourceElement> dataSources;
      if (mappings == null) {
        final PersistencePackage unit = getPersistentUnit(element);
        dataSources = unit == null
                      ? Collections.<DbDataSourceElement>emptyList()
                      : PersistenceUtil.getDataSources(element.getManager().getProject(), Collections.singletonList(unit));
      }
      else {
        dataSources = PersistenceUtil.getDataSources(mappings);
      }
      return ORMReferencesUtil.getCatalogVariants(dataSources);
    }

    @Override
    @NotNull
    public ResolveResult[] multiResolveReference(final String s, final ConvertContext context) {
      // With no persistence facet, the value resolves to its own XML element, so it counts as
      // resolved without consulting any database.
      if (!shouldCheckResolve(context)) return new ResolveResult[]{new PsiElementResolveResult(context.getReferenceXmlElement())};
      return ORMReferencesUtil.getDbElementResolveResults((Collection)getReferenceVariantsCollection(context), s);
    }

    /**
     * getEntityMappings yields null when the value is not inside an ORM mapping file, and that
     * null is passed straight to the quick-fix factory.
     */
    public LocalQuickFix[] getQuickFixes(ConvertContext context) {
      return getStandardQuickFixes(context);
    }
  }

  public static class SchemaResolverImpl extends JavaeePersistenceORMResolveConverters.SchemaResolver {
    protected String getUnresolvedMessage(String qName) {
      return MessageFormat.format(JpaMessages.message("cannot.resolve.schema.0"), qName);
    }
    protected Object[] getReferenceVariants(final ConvertContext context, GenericDomValue<String> element, final TextRange rangeInElement) {
      return setTailType(ContainerUtil.map2List(getReferenceVariantsCollection(context), ORMReferencesUtil.SCHEMA_LOOKUP_MAPPER), element, rangeInElement).toArray();
    }

    @NotNull
    public Collection<DbSchemaElement> getReferenceVariantsCollection(ConvertContext context) {
      final DomElement element = context.getInvocationElement();
      final PersistenceMappings mappings = getEntityMappings(element);
      Collection<DbDataSourceElement> dataSources;
      String tableName;
      // Outside a mapping file there is no table-providing parent to read, so tableName stays
      // null.
      if (mappings == null) {
        final PersistencePackage unit = getPersistentUnit(element);
        dataSources = unit == null
                      ? Collections.<DbDataSourceElement>emptyList()
                      : PersistenceUtil.getDataSources(element.getManager().getProject(), Collections.singletonList(unit));
        tableName = null;
      }
      else {
        final DomElement parent = element.getParent();
        // When the parent supplies table information, its own table name value (possibly null) is
        // passed with the data sources to getSchemaVariants.
        tableName = parent instanceof TableInfoProvider ? ((TableInfoProvider)parent).getTableName().getValue() : null;
        dataSources = PersistenceUtil.getDataSources(mappings);
      }
      return ORMReferencesUtil.getSchemaVariants(dataSources, tableName);
    }

    @Override
    @NotNull
    public ResolveResult[] multiResolveReference(final String s, final ConvertContext context) {
      if (!shouldCheckResolve(context)) return new ResolveResult[]{new PsiElementResolveResult(context.getReferenceXmlElement())};
      return ORMReferencesUtil.getDbElementResolveResults((Collection)getReferenceVariantsCollection(context), s);
    }

    public LocalQuickFix[] getQuickFixes(ConvertContext context) {
      return getStandardQuickFixes(context);
    }
  }

  public static class TableResolverImpl extends JavaeePersistenceORMResolveConverters.TableResolver {
    protected String getUnresolvedMessage(String qName) {
      return MessageFormat.format(JpaMessages.message("cannot.resolve.table.0"), qName);
    }
    protected Object[] getReferenceVariants(final ConvertContext context, GenericDomValue<String> element, final TextRange rangeInElement) {
      return setTailType(ContainerUtil.map2List(getReferenceVariantsCollection(context), ORMReferencesUtil.TABLE_LOOKUP_MAPPER), element, rangeInElement).toArray();
    }

    @NotNull
    public Collection<DbTableElement> getTableVariants(final ConvertContext context) {
      final DomElement element = context.getInvocationElement();
      PersistenceMappings mappings = getEntityMappings(element);
      // Table candidates are offered only inside ORM mapping files; any other file yields an empty
      // collection.
      if (mappings == null) return Collections.emptyList();

      Collection<DbTableElement> tables;
      DomElement parent = element.getParent();
      // For a column's table value the candidates come from the tables of the enclosing entity; a
      // column outside any entity gives null, which becomes an empty list below.
      if (parent instanceof ColumnBase) {
        PersistentEntity entity = getParentEntity(element);
        tables = entity == null ? null : ORMReferencesUtil.getColumnTableVariants(PersistenceUtil.getDataSources(mappings), Collections.singletonList(entity), FunctionUtil.<PersistentEntity>id());
      } else {
        // For other elements all tables of the data sources are offered, narrowed by the schema
        // value of a table-providing parent, or with a null schema otherwise.
        tables = ORMReferencesUtil.getTableVariants(PersistenceUtil.getDataSources(mappings),
                                  parent instanceof TableInfoProvider ? ((TableInfoProvider)parent).getSchema().getValue() : null);
      }
      return tables == null ? Collections.<DbTableElement>emptyList() : tables;
    }

    @NotNull
    public Collection<DbTableElement> getReferenceVariantsCollection(ConvertContext context) {
      return getTableVariants(context);
    }

    @Override
    @NotNull
    public ResolveResult[] multiResolveReference(final String s, final ConvertContext context) {
      if (!shouldCheckResolve(context)) return new ResolveResult[]{new PsiElementResolveResult(context.getReferenceXmlElement())};
      return ORMReferencesUtil.getDbElementResolveResults(getReferenceVariantsCollection(context), s);
    }

    public LocalQuickFix[] getQuickFixes(ConvertContext context) {
      return getStandardQuickFixes(context);
    }
  }

  public static class SequenceResolverImpl extends JavaeePersistenceORMResolveConverters.SequenceResolver {
    protected String getUnresolvedMessage(String qName) {
      return MessageFormat.format(JpaMessages.message("cannot.resolve.sequence.0"), qName);
    }

    protected Object[] getReferenceVariants(final ConvertContext context, GenericDomValue<String> element, final TextRange rangeInElement) {
      return setTailType(ContainerUtil.map2List(getReferenceVariantsCollection(context), ORMReferencesUtil.TABLE_LOOKUP_MAPPER), element, rangeInElement).toArray();
    }

    @NotNull
    public Collection<DbTableElement> getTableVariants(final ConvertContext context) {
      final DomElement element = context.getInvocationElement();
      PersistenceMappings mappings = getEntityMappings(element);
      if (mappings == null) return Collections.emptyList();

      final DomElement parent = element.getParent();
      final String schemaName = parent instanceof TableInfoProvider ? ((TableInfoProvider)parent).getSchema().getValue() : null;
      // Only database objects whose table type is SEQUENCE are kept; Comparing.equal also
      // tolerates a null table type.
      Collection<DbTableElement> tables = ContainerUtil.findAll
          (ORMReferencesUtil.getTableVariants(PersistenceUtil.getDataSources(mappings), schemaName), new Condition<DbTableElement>() {
            @Override
            public boolean value(final DbTableElement db) {
              return Comparing.equal(db.getTableType(), TableType.SEQUENCE);
            }
          });
      return tables == null ? Collections.<DbTableElement>emptyList() : tables;
    }

    @NotNull
    public Collection<DbTableElement> getReferenceVariantsCollection(ConvertContext context) {
      Collection<DbTableElement> elements = getTableVariants(context);
      // Mapping through the identity function copies the same elements into a new list.
      return ContainerUtil.map(elements, FunctionUtil.<DbTableElement>id());
    }

    @Override
    @NotNull
    public ResolveResult[] multiResolveReference(final String s, final ConvertContext context) {
      if (!shouldCheckResolve(context)) return new ResolveResult[]{new PsiElementResolveResult(context.getReferenceXmlElement())};
      return ORMReferencesUtil.getDbElementResolveResults(getReferenceVariantsCollection(context), s);
    }

    public LocalQuickFix[] getQuickFixes(ConvertContext context) {
      return getStandardQuickFixes(context);
    }
  }

  public static class ColumnResolverImpl extends JavaeePersistenceORMResolveConverters.ColumnResolver {
    protected String getUnresolvedMessage(String qName) {
      return MessageFormat.format(JpaMessages.message("cannot.resolve.column.0"), qName);
    }

    /**
     * The mapping function turns each candidate column into the result type: an identity for
     * completion, or a name filter in multiResolveReference.
     */
    @NotNull
    public static <T> List<T> getColumnVariants(DomElement element, Function<DbColumnElement, T> res) {
      PersistenceMappings mappings = getEntityMappings(element);
      if (mappings == null) return Collections.emptyList();

      // The registered providers decide which table the columns come from; a join column's
      // referenced column name, for example, gets the target entity's class or the owning entity.
      Object infoProvider = ORMHelperRegistry.getRegistry().getTableInfoProvider(element);
      ORMReferencesUtil.TableInfo info;
      // An entity uses its own table (a null table name override), a PsiClass is looked up as an
      // entity in the same persistence units, and a TableInfoProvider supplies its name, schema
      // and catalog directly.
      if (infoProvider instanceof PersistentEntity) {
        info = ORMReferencesUtil.getEntityTableInfo((PersistentEntity) infoProvider, null);
      } else if (infoProvider instanceof PsiClass) {
        info = getEntityTableInfo((PsiClass)infoProvider, element);
      } else if (infoProvider instanceof TableInfoProvider) {
        info = getTableInfo((TableInfoProvider)infoProvider);
      } else if (infoProvider == null) {
        info = null;
      } else {
        // Only these three provider kinds and null are expected; any other object type stops with
        // an AssertionError.
        throw new AssertionError(infoProvider);
      }
      return ORMReferencesUtil.getColumnVariants(PersistenceUtil.getDataSources(mappings), info, res);
    }

    protected Object[] getReferenceVariants(final ConvertContext context, GenericDomValue<String> element, final TextRange rangeInElement) {
      return setTailType(ContainerUtil.map2List(getReferenceVariantsCollection(context), ORMReferencesUtil.COLUMN_LOOKUP_MAPPER), element, rangeInElement).toArray();
    }

    @NotNull
    public Collection<DbColumnElement> getReferenceVariantsCollection(final ConvertContext context) {
      return getColumnVariants(context.getInvocationElement(), FunctionUtil.<DbColumnElement>id());
    }

    @Override
    @NotNull
    public ResolveResult[] multiResolveReference(final String s, final ConvertContext context) {
      if (!shouldCheckResolve(context)) return new ResolveResult[]{new PsiElementResolveResult(context.getReferenceXmlElement())};
      // The resolve reuses getColumnVariants, but the function returns a result only for columns
      // whose name matches s and null for the rest.
      final List<ResolveResult> res = getColumnVariants(context.getInvocationElement(), new NullableFunction<DbColumnElement, ResolveResult>() {
        @Override
        public ResolveResult fun(final DbColumnElement column) {
          // The false flag makes the match case-insensitive, so "order_id" resolves to a column
          // named ORDER_ID.
          if (Comparing.equal(column.getName(), s, false)) return new PsiElementResolveResult(column);
          return null;
        }
      });
      // When nothing matches, the shared empty array is returned instead of a new zero-length one.
      return res.size() == 0 ? ResolveResult.EMPTY_ARRAY : res.toArray(new ResolveResult[res.size()]);
    }

    public LocalQuickFix[] getQuickFixes(ConvertContext context) {
      return getStandardQuickFixes(context);
    }
  }

  /**
   * Returns the entity, class or target class whose table the referenced column name of a join
   * column points at, or null when it cannot be determined.
   */
  @Nullable
  public static Object getReferencedJoinColumnTableInfoProvider(final JoinColumn joinColumn) {
    final DomElement parent = joinColumn.getParent();
    boolean target;
    // Inside a join table, join columns reference the owning entity and inverse join columns
    // reference the target side; a join column found in neither list is treated as impossible.
    if (parent instanceof JoinTable) {
      JoinTable joinTable = (JoinTable)parent;
      if (joinTable.getJoinColumns().contains(joinColumn)) target = false;
      else if (joinTable.getInverseJoinColumns().contains(joinColumn)) target = true;
      else throw new AssertionError();
    } else {
      // A join column placed directly under an attribute or an association override references the
      // target of the relationship.
      target = true;
    }
    final PersistentEntity entity = getParentEntity(joinColumn);
    if (target) {
      PersistentAttribute relationship;
      if (parent instanceof AssociationOverride) {
        AssociationOverride associationOverride = (AssociationOverride)parent;
        // An association override outside an entity, such as in a mapped superclass or an
        // embeddable, has no entity class to look the attribute up in.
        PsiClass psiClass = entity == null ? null : entity.getClazz().getValue();
        String attrName = associationOverride.getName().getValue();
        // A nameless override, or one with no entity, yields no relationship, and this method then
        // returns null.
        relationship = attrName == null || entity == null ? null : ElementPresentationManager.findByName(ORMReferencesUtil.getPersistenceAttributes(psiClass, true), attrName);
      } else {
        relationship = getParentAttribute(joinColumn);
      }
      // A missing attribute, or one that is not a relationship, yields null, so no table is
      // chosen.
      return relationship instanceof PersistentRelationshipAttribute ? PersistenceCommonUtil.getTargetClass((PersistentRelationshipAttribute)relationship) : null;
    }
    // On the owning side, the entity's class is preferred; the entity itself is used when it names
    // no class, and null when there is no enclosing entity.
    PsiClass clazz = entity == null ? null : entity.getClazz().getValue();
    return clazz != null ? clazz : entity;
  }

  /**
   * Chooses the table a primary-key join column references: the owning entity under a secondary
   * table, the target type of the enclosing attribute, or else a mapped superclass of the entity.
   */
  @Nullable
  public static Object getReferencedPrimaryKeyJoinColumnTableInfoProvider(final PrimaryKeyJoinColumn joinColumn) {
    final DomElement parent = joinColumn.getParent();
    // A secondary table's key columns refer to the primary table of the entity that declares it.
    if (parent instanceof SecondaryTable) {
      return getParentEntity(joinColumn);
    }
    PersistentAttribute relationship = getParentAttribute(joinColumn);
    PersistentEntity entity = getParentEntity(joinColumn);
    // An attribute without a Java member, or no attribute at all, falls through to the superclass
    // search.
    PsiMember member = relationship == null ? null : relationship.getPsiMember();
    if (member == null) {
      PsiClass clazz = entity == null ? null : entity.getClazz().getValue();
      if (clazz != null) {
        // the nearest superclass that is mapped to a table
        for (PsiClass superClass : JamCommonUtil.getSuperClassList(clazz.getSuperClass())) {
          // The search starts at the direct superclass, so the entity itself is never returned; a
          // class counts when an entity mapping with table info exists for it.
          if (getEntityTableInfo(superClass, null) != null) return superClass;
        }
      }
      return null;
    } else {
      // The member's target entity type is resolved only when it is a class type; any other type
      // gives null.
      PsiType type = PersistenceCommonUtil.getTargetEntityType(member);
      return type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
    }
  }

  /**
   * With strict set to false, the element itself is returned if it is already an attribute.
   */
  @Nullable
  private static PersistentAttribute getParentAttribute(final DomElement element) {
    return DomUtil.getParentOfType(element, PersistentAttribute.class, false);
  }

  /**
   * This lookup is not strict either, so an entity element passed in is returned as is.
   */
  @Nullable
  private static PersistentEntity getParentEntity(final DomElement element) {
    return DomUtil.getParentOfType(element, PersistentEntity.class, false);
  }

  /**
   * Only a file whose root element is PersistenceMappings counts as an ORM mapping file; for any
   * other root, null is returned.
   */
  private static PersistenceMappings getEntityMappings(final DomElement element) {
    DomElement ormDom = DomUtil.getFileElement(element).getRootElement();
    return ormDom instanceof PersistenceMappings ? (PersistenceMappings)ormDom : null;
  }

  /**
   * Finds the persistence unit first among the DOM ancestors of the original element, then in the
   * PERSISTENCE_UNIT_KEY user data on its XML ancestors.
   */
  @Nullable
  private static PersistencePackage getPersistentUnit(final DomElement element) {
    final DomElement originalElement = DomUtil.getOriginalElement(element);
    final PersistencePackage persistenceUnit = DomUtil.getParentOfType(originalElement, PersistencePackage.class, true);
    if (persistenceUnit != null) return persistenceUnit;
    // The walk climbs through XML parents and stops at the first parent that is not an XmlElement,
    // returning the nearest unit found.
    for (XmlElement xml = originalElement.getXmlElement(); xml != null; xml = xml.getParent() instanceof XmlElement ? (XmlElement)xml.getParent() : null) {
      final PersistencePackage unit = xml.getUserData(PersistencePackage.PERSISTENCE_UNIT_KEY);
      if (unit != null) return unit;
    }
    return null;
  }

  /**
   * The quick fixes are built from the mappings of the invocation element, which may be null.
   */
  private static LocalQuickFix[] getStandardQuickFixes(ConvertContext context) {
    PersistenceMappings persistenceMappings = getEntityMappings(context.getInvocationElement());
    return JpaDataSourceORMInspection.createUnitDataSourceQuickFixes(persistenceMappings);
  }

  // references are resolved against the database only when a persistence facet is present
  private static boolean shouldCheckResolve(ConvertContext context) {
    // A non-null first result means at least one persistence facet covers this XML element.
    return PersistenceHelper.getHelper().getSharedModelBrowser().queryPersistenceFacets(context.getXmlElement()).findFirst() != null;
  }

  /**
   * This public form never passes a table name override, so the entity's own table info is used.
   */
  @Nullable
  public static ORMReferencesUtil.TableInfo getEntityTableInfo(PsiElement element, DomElement domElement) {
    return getEntityTableInfo(element, domElement, null);
  }

  @Nullable
  private static ORMReferencesUtil.TableInfo getEntityTableInfo(PsiElement element, DomElement domElement, @Nullable String tableName) {
    if (element == null) return null;
    // The element may be the class itself or any element inside it, because the nearest enclosing
    // class is taken, and the element itself counts.
    final PsiClass psiClass = PsiTreeUtil.getParentOfType(element, PsiClass.class, false);
    if (psiClass == null) return null;
    // Persistent objects are searched in the persistence units shared with domElement; the first
    // entity wins, and objects that are not entities are skipped.
    for (PersistentObject object : PersistenceCommonUtil.createSameUnitsModelBrowser(domElement).queryPersistentObjects(psiClass)) {
      if (object instanceof PersistentEntity) {
        return ORMReferencesUtil.getEntityTableInfo((PersistentEntity)object, tableName);
      }
    }
    return null;
  }

  /**
   * Builds table info from the provider's name, schema and catalog values; with no table name
   * there is no table to match, so the result is null.
   */
  @Nullable
  private static ORMReferencesUtil.TableInfo getTableInfo(TableInfoProvider infoProvider) {
    String tableName = infoProvider.getTableName().getValue();
    if (tableName == null) return null;
    return new ORMReferencesUtil.TableInfo(tableName, infoProvider.getSchema().getValue(), infoProvider.getCatalog().getValue());
  }

  /**
   * Adds a tail to the lookup items when the reference covers only the end of the value, for
   * example the table part of a qualified name.
   */
  private static Collection<LookupElement> setTailType(final Collection<LookupElement> source, final GenericDomValue<String> element, final TextRange rangeInElement) {
    XmlElement xmlElement = DomUtil.getValueElement(element);
    // tailRange is where the value text starts inside the XML element, for example just after the
    // opening quote of an attribute.
    final TextRange tailRange = ElementManipulators.getManipulator(xmlElement).getRangeInElement(xmlElement);
    // A reference that starts at the beginning of the value needs no tail, so the items are
    // returned unchanged.
    if (rangeInElement.getStartOffset() == tailRange.getStartOffset()) return source;
    // For the attribute "PUBLIC.ORDERS" with the value starting at 1 and the reference at 8, the
    // tail is substring(1, 8), which gives "PUBLIC.".
    String tail = xmlElement.getText().substring(tailRange.getStartOffset(), rangeInElement.getStartOffset());
    return ORMReferencesUtil.setTailType(source, tail);
  }
}
