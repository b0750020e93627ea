/*
 * Turns tables, columns and foreign keys picked in a schema import dialog into JPA entities,
 * attributes and relationships in the chosen persistence unit and mappings. beforeGenerate shows
 * the dialog, then creates the target package directories and caches them in a map. generate
 * collects the affected PSI elements under a read action and runs a list of runnables as one
 * composite write command. Those runnables come in a fixed order and share state through Ref
 * holders and an entity map: access mode first, then each table's entity, columns, equals/hashCode
 * and id class, then every relationship, then the unit settings. The static helpers work out
 * default relationships and unique attribute names from foreign keys, before any entity exists.
 */
package com.intellij.jpa.generation;

import com.intellij.ide.util.PackageUtil;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.generation.ui.DatabaseRelationshipData;
import com.intellij.jpa.generation.ui.DatabaseSchemaImportDialog;
import com.intellij.jpa.model.annotations.mapping.JamEntityMappings;
import com.intellij.jpa.model.common.MergedPersistenceMappings;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryUtil;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.database.DatabaseColumnInfo;
import com.intellij.persistence.database.DatabaseConnectionInfo;
import com.intellij.persistence.database.DatabaseForeignKeyInfo;
import com.intellij.persistence.database.DatabaseTableLongInfo;
import com.intellij.persistence.database.psi.DbDataSourceElement;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.manipulators.PersistenceMappingsManipulator;
import com.intellij.persistence.model.manipulators.PersistenceUnitManipulator;
import com.intellij.persistence.model.manipulators.PersistentObjectManipulator;
import com.intellij.persistence.model.manipulators.PersistentRelationshipAttributeManipulator;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.xml.ModelMergerUtil;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class DatabaseSchemaImporter implements JpaMappingGenerator {
  @NonNls public static final String ENTITY_PREFIX = "";
  @NonNls public static final String ENTITY_SUFFIX = "Entity";
  /**
   * Appended to an entity type name by getDefaultPrimaryKeyType to name the id class of an entity
   * with a composite key.
   */
  @NonNls public static final String PRIMARY_KEY_SUFFIX = "PK";

  public static final Logger LOG = Logger.getInstance(DatabaseSchemaImporter.class.getName());
  /**
   * Set by beforeGenerate; every other instance method reads its settings through this dialog, so
   * beforeGenerate must run before them.
   */
  private DatabaseSchemaImportDialog myDialog;
  private PersistenceFacet myFacet;
  /**
   * Maps a package name to its directory. ensurePackagesAreCreated fills it and the entity
   * runnables read it; a package with no entry yields a null directory.
   */
  private final THashMap<String, PsiDirectory> myDirectories = new THashMap<>();

  public String getTitle() {
    return JpaMessages.message("action.name.generate.persistence.unit.by.database.schema");
  }

  /**
   * Returns a fresh instance with no dialog, facet or cached directories, so it has to go through
   * beforeGenerate again.
   */
  public JpaMappingGenerator clone() {
    return new DatabaseSchemaImporter();
  }

  /**
   * Returns false, and nothing is generated, when the dialog is not closed with OK or when a
   * package directory can't be made.
   */
  public boolean beforeGenerate(DataContext dataContext) {
    myFacet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    final PersistencePackage unit = PersistenceDataKeys.PERSISTENCE_UNIT_CONTEXT.getData(dataContext);
    myDialog = new DatabaseSchemaImportDialog(myFacet, unit != null ? unit.getName().getValue() : null);
    myDialog.show();
    if (myDialog.getExitCode() != DialogWrapper.OK_EXIT_CODE) return false;

    // The JPA API library is only ensured when the merged mappings include an annotation-based
    // implementation, since generated annotations need it on the module classpath.
    if (ModelMergerUtil.getImplementation(getPersistenceMappings(), JamEntityMappings.class) != null) {
      ORMToAnnotationsConverter.ensureJpaApiLibraryExists(myFacet.getModule());
    }

    return ensurePackagesAreCreated();
  }

  /**
   * Available only with a persistence facet plus either a facet context or a unit context, and
   * never for a unit that lives inside a library.
   */
  public boolean isAvailableOnDataContext(DataContext dataContext) {
    final PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    final PersistenceFacet facetContext = PersistenceDataKeys.PERSISTENCE_FACET_CONTEXT.getData(dataContext);
    final PersistencePackage unit = PersistenceDataKeys.PERSISTENCE_UNIT_CONTEXT.getData(dataContext);
    if (facet != null && (facetContext != null || unit != null)) {
      if (unit != null && JamCommonUtil.isInLibrary(unit)) return false;
      return true;
    }
    return false;
  }

  protected DbDataSourceElement getDataSource() {
    return myDialog.getDatasource();
  }

  protected MappingInfo getInfo(final Object obj) {
    return myDialog.getInfo(obj);
  }

  protected List<DatabaseRelationshipData.Role> getRelationships(final DatabaseTableLongInfo tableData) {
    return myDialog.getRelationships(tableData);
  }

  protected PersistencePackage getPersistenceUnit() {
    return myDialog.getPersistenceUnit();
  }

  protected PersistenceMappings getPersistenceMappings() {
    return myDialog.getPersistenceMapping();
  }

  protected boolean isGenerateColumnProperties() {
    return myDialog.isGenerateColumnProperties();
  }

  private boolean isGenerateSeparateXmlPerEntity() {
    return myDialog.isGenerateSeparateXmlPerEntity();
  }

  /**
   * The read action runs before any writes, so the affected-element list holds the unit, the
   * mappings and any entity or PK classes that already exist. The write command then runs the
   * runnables in list order. The returned array is always empty.
   */
  public VirtualFile[] generate() {
    final ArrayList<PsiElement> affectedElements = new ArrayList<>();
    ApplicationManager.getApplication().runReadAction(new Runnable() {
      public void run() {
        addAffectedElements(affectedElements);
      }
    });
    Ref<ProgressIndicator> indicatorRef = Ref.create(null);
    List<Runnable> runnableList = buildEntityMappings(indicatorRef);
    PersistenceHelper.getHelper().runCompositeWriteCommandAction(myFacet.getModule().getProject(),
                                                                 JpaMessages.message("command.generate.persistence.mappings", getTitle()),
                                                                 affectedElements, indicatorRef,
                                                                 runnableList.toArray(new Runnable[runnableList.size()]));
    return VirtualFile.EMPTY_ARRAY;
  }

  /**
   * Creates at most one directory per distinct package, because the map check skips packages
   * already seen. It stops at the first package that yields no directory or throws, and returns
   * false.
   */
  public boolean ensurePackagesAreCreated() {
    for (final DatabaseTableLongInfo table : (List<DatabaseTableLongInfo>)(List)getDataSource().getTables()) {
      final MappingInfo tableInfo = getInfo(table);
      if (!tableInfo.enabled) continue;

      // An unqualified type gets the dialog's package prefix, so its package name can be taken
      // from the qualified name.
      String className = getQualifiedName(tableInfo.type);
      String packageName = StringUtil.getPackageName(className);
      if (!myDirectories.containsKey(packageName)) {
        try {
          PsiDirectory directory = PackageUtil.findOrCreateDirectoryForPackage(myFacet.getModule(), packageName, null, false);
          if (directory != null) {
            myDirectories.put(packageName, directory);
          }
          else {
            return false;
          }
        }
        catch (IncorrectOperationException e) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Adds only the classes that already exist in the module scope. The PK class is looked up only
   * when more than one enabled primary column makes the key composite.
   */
  public void addAffectedElements(final Collection<PsiElement> result) {
    ContainerUtil.addIfNotNull(getPersistenceUnit().getIdentifyingPsiElement(), result);
    for (PersistenceMappings mappings : ModelMergerUtil.getFilteredImplementations(getPersistenceMappings())) {
      ContainerUtil.addIfNotNull(mappings.getIdentifyingPsiElement(), result);
    }

    PsiManager manager = PsiManager.getInstance(myFacet.getModule().getProject());
    GlobalSearchScope moduleScope = GlobalSearchScope.moduleScope(myFacet.getModule());
    for (final DatabaseTableLongInfo tableData : (List<DatabaseTableLongInfo>)(List)getDataSource().getTables()) {
      final MappingInfo tableInfo = getInfo(tableData);
      if (!tableInfo.enabled) continue;

      String className = getQualifiedName(tableInfo.type);
      ContainerUtil.addIfNotNull(
        JavaPsiFacade.getInstance(manager.getProject()).findClass(className, moduleScope),
        result
      );

      boolean compositeId = calculateNumberOfIdAttributes(tableData) > 1;
      if (compositeId) {
        className = getQualifiedName(getDefaultPrimaryKeyType(tableInfo.type));
        ContainerUtil.addIfNotNull(
          JavaPsiFacade.getInstance(manager.getProject()).findClass(className, moduleScope),
          result
        );
      }
    }
  }

  /**
   * The closing runnable is added after all the entity and relationship runnables, so the mappings
   * it registers with the unit already hold the generated entities.
   */
  public List<Runnable> buildEntityMappings(final Ref<ProgressIndicator> indicatorRef) {
    final ArrayList<Runnable> result = new ArrayList<>();
    final PersistencePackage unit = getPersistenceUnit();
    final PersistenceMappings mappings = getPersistenceMappings();
    buildEntityMappings(unit, mappings, indicatorRef, result);

    result.add(new Runnable() {
      public void run() {
        // Without a unit manipulator, mapping inclusion, connection properties and the driver
        // library are all skipped, but the data source id below is still set.
        final PersistenceUnitManipulator unitManipulator = PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(unit, PersistenceUnitManipulator.class);
        if (unitManipulator != null) {
          for (PersistenceMappings persistenceMappings : ModelMergerUtil.getFilteredImplementations(mappings)) {
            unitManipulator.ensureMappingIncluded(persistenceMappings);
          }
          final DatabaseConnectionInfo connectionInfo = getDataSource().getConnectionInfo();
          if (connectionInfo != null) {
            unitManipulator.setConnectionProperties(connectionInfo);
            final String driverClass = connectionInfo.getDriverClass();
            if (StringUtil.isNotEmpty(driverClass)) {
              // The driver class is looked up with dependencies and libraries in scope. Only when
              // it is not found there is a project library that contains it added to the module.
              final PsiClass existingClass = JavaPsiFacade.getInstance(myFacet.getModule().getProject())
                .findClass(driverClass, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(myFacet.getModule()));
              if (existingClass == null) {
                final Library library = LibraryUtil.findLibraryByClass(driverClass, myFacet.getModule().getProject());
                if (library != null) {
                  // The modifiable root model must be committed, or the added library entry would
                  // not take effect.
                  ModifiableRootModel model = ModuleRootManager.getInstance(myFacet.getModule()).getModifiableModel();
                  model.addLibraryEntry(library);
                  model.commit();
                }
              }
            }
          }
        }
        // An existing data source id on the unit is kept; the id from the dialog is only assigned
        // when none is set.
        if (unit != null && myFacet.getDataSourceId(unit) == null) {
          myFacet.setDataSourceId(unit, getDataSource().getUniqueId());
        }
      }
    });
    return result;
  }

  /**
   * Builds runnables in order and runs none of them. Access mode comes first; each enabled table
   * adds an entity creator, one runnable per enabled column, an equals/hashCode step and, for
   * composite keys, an id class step. A second pass over the tables then adds relationships,
   * because those need both end entities already registered in entityMap.
   */
  public void buildEntityMappings(final PersistencePackage unit, final PersistenceMappings mappings, final Ref<ProgressIndicator> indicatorRef, final ArrayList<Runnable> result) {
    final boolean generateColumnProperties = isGenerateColumnProperties();
    final boolean singleXmlPerEntity = isGenerateSeparateXmlPerEntity();
    // With one XML file per entity, the format is simply the first entry the facet's
    // supported-format map iterates to.
    final Map.Entry<ConfigFileMetaData, Class<? extends PersistenceMappings>> choosenXmlFormat =
      singleXmlPerEntity ? myFacet.getSupportedDomMappingFormats().entrySet().iterator().next() : null;

    final PsiElementFactory elementFactory = JavaPsiFacade.getInstance(unit.getPsiManager().getProject()).getElementFactory();
    final THashMap<MappingInfo, PersistentObjectManipulator<PersistentEntity>> entityMap = new THashMap<>();

    // Filled by the first runnable and read by later ones, because the mappings' declared access
    // can only be queried once the command runs.
    final Ref<PropertyMemberType> accessModeRef = Ref.create(null);
    result.add(new Runnable() {
      public void run() {
        PropertyMemberType mappingAccess = mappings == null ? null : mappings.getModelHelper().getDeclaredAccess();
        PropertyMemberType unitAccess = myFacet.getPersistenceUnitDefaults(unit).getAccess();
        // Access falls back from the mappings' declared access, to the unit defaults, to GETTER.
        accessModeRef.set(mappingAccess != null ? mappingAccess : unitAccess != null ? unitAccess : PropertyMemberType.GETTER);
      }
    });

    for (final DatabaseTableLongInfo tableData : (List<DatabaseTableLongInfo>)(List)getDataSource().getTables()) {
      final MappingInfo tableInfo = getInfo(tableData);
      if (!tableInfo.enabled) continue;

      // Counted here at build time from the dialog's enabled primary columns; a value above one
      // means a composite key and selects the id-class path.
      final boolean compositeId = calculateNumberOfIdAttributes(tableData) > 1;
      // Empty until the entity runnable succeeds. The column, equals/hashCode and id-class
      // runnables of this table check it and do nothing when it stays null.
      final Ref<PersistentObjectManipulator<PersistentEntity>> entityManipulatorRef = Ref.create(null);
      // Filled by the column runnables and read by the id-class runnable, which runs after them
      // for this table.
      final List<PersistentAttribute> idAttributes = new ArrayList<>();

      result.add(new Runnable() {
        public void run() {
          try {
            final ProgressIndicator indicator = indicatorRef.get();
            if (indicator != null) {
              indicator.setText(JpaMessages.message("message.generating.1", getQualifiedName(tableInfo.type)));
            }

            String fqName = getQualifiedName(tableInfo.type);
            PsiDirectory psiDirectory = myDirectories.get(StringUtil.getPackageName(fqName));
            // With separate XML per entity, this may create a file for the entity and merge it
            // with the shared mappings; otherwise the shared mappings are used.
            PersistenceMappings currentMappings =
              getCurrentMappings(mappings, singleXmlPerEntity, choosenXmlFormat, psiDirectory, tableInfo.type, myFacet);
            PersistenceMappingsManipulator<PersistenceMappings> mappingsManipulator =
              PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(currentMappings, PersistenceMappingsManipulator.class);
            // A null manipulator leaves the entity ref empty, so every later runnable for this
            // table quietly skips.
            if (mappingsManipulator == null) return;

            final PersistentEntity entity =
              mappingsManipulator.addEntity(psiDirectory, unit, PsiNameHelper.getShortClassName(fqName), tableInfo.name);

            final PersistentObjectManipulator<PersistentEntity> entityManipulator =
              PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(entity, PersistentObjectManipulator.class);
            if (entityManipulator == null) return;
            entityManipulator.setTable(tableData);

            // Registering the manipulator under the table's MappingInfo lets the relationship
            // runnables find both ends by their dialog entries.
            entityMap.put(tableInfo, entityManipulator);
            entityManipulator.setGenerateColumnProperties(generateColumnProperties);
            entityManipulatorRef.set(entityManipulator);
          }
          catch (IncorrectOperationException e) {
            // Wrapped in an unchecked exception so it can escape Runnable.run, which aborts the
            // rest of the command.
            throw new RuntimeException(e);
          }
        }
      });

      // Collects the backing PsiFields of the generated attributes for the equals/hashCode step;
      // it only fills up when the column runnables run.
      final ArrayList<PsiField> fields = new ArrayList<>();
      for (final DatabaseColumnInfo fieldData : tableData.getColumns()) {
        final MappingInfo fieldInfo = getInfo(fieldData);
        if (!fieldInfo.enabled) continue;

        result.add(new Runnable() {
          public void run() {
            try {
              final ProgressIndicator indicator = indicatorRef.get();
              if (indicator != null) {
                indicator.setText(JpaMessages.message("message.generating.1", getQualifiedName(tableInfo.type)));
                indicator.setText2(JpaMessages.message("message.adding.1", fieldInfo.name));
              }

              if (entityManipulatorRef.isNull()) return;
              final PersistentObjectManipulator<PersistentEntity> entityManipulator = entityManipulatorRef.get();

              final PersistentEntity entity = entityManipulator.getManipulatorTarget();
              final PsiClass context = entity.getClazz().getValue();
              final PropertyMemberType accessMode = accessModeRef.get();

              final PersistentAttribute attribute;
              // Primary columns become id attributes, with the composite flag telling the
              // manipulator whether an id class will take them. They are also kept for
              // ensureIdClassExists.
              if (fieldData.isPrimary()) {
                attribute = entityManipulator.addIdAttribute(compositeId, fieldInfo.name, elementFactory
                  .createTypeFromText(fieldInfo.type, context), accessMode, Collections.singleton(fieldData));
                idAttributes.add(attribute);
              }
              else {
                attribute = entityManipulator.addAttribute(fieldInfo.name, elementFactory
                  .createTypeFromText(fieldInfo.type, context), accessMode, Collections.singleton(fieldData));
              }
              // Only attributes whose member resolves to a property field count toward
              // equals/hashCode; members with no field are dropped by addIfNotNull.
              ContainerUtil.addIfNotNull(PropertyUtil.findPropertyFieldByMember(attribute.getPsiMember()), fields);
            }
            catch (IncorrectOperationException e) {
              throw new RuntimeException(e);
            }
          }
        });
      }


      result.add(new Runnable() {
        public void run() {
          // When no column produced a field, equals/hashCode generation is skipped completely.
          if (!fields.isEmpty()) {
            final ProgressIndicator ind = indicatorRef.get();
            if (ind != null) {
              ind.setText(JpaMessages.message("message.generating.1", getQualifiedName(tableInfo.type)));
              String equalsHashCode = "equals() / hashCode()";
              ind.setText2(JpaMessages.message("message.adding.1", equalsHashCode));
            }

            if (entityManipulatorRef.isNull()) return;
            final PersistentObjectManipulator<PersistentEntity> entityManipulator = entityManipulatorRef.get();
            final PersistentEntity entity = entityManipulator.getManipulatorTarget();
            PsiClass psiClass = entity.getClazz().getValue();
            if (psiClass != null) {
              ORMToAnnotationsConverter.ensureEqualsAndHashCodeImplemented(psiClass, fields);
            }
          }
        }
      });

      if (compositeId) {
        result.add(new Runnable() {
          public void run() {
            final ProgressIndicator indicator = indicatorRef.get();
            if (indicator != null) {
              indicator.setText(JpaMessages.message("message.generating.1", getQualifiedName(tableInfo.type)));
              indicator.setText2(JpaMessages.message("message.generating.1", getDefaultPrimaryKeyType(tableInfo.type)));
            }

            if (entityManipulatorRef.isNull()) return;
            final PersistentObjectManipulator<PersistentEntity> entityManipulator = entityManipulatorRef.get();

            try {
              // The id class name is the entity type plus the PK suffix, qualified like the
              // entity; for example type Order in package com.acme gives com.acme.OrderPK.
              entityManipulator.setIdClass(getQualifiedName(getDefaultPrimaryKeyType(tableInfo.type)));
              entityManipulator.ensureIdClassExists(idAttributes);
            }
            catch (IncorrectOperationException e) {
              throw new RuntimeException(e);
            }
          }
        });
      }
    }

    for (final DatabaseTableLongInfo tableData : (List<DatabaseTableLongInfo>)(List)getDataSource().getTables()) {
      final MappingInfo tableInfo = getInfo(tableData);
      if (!tableInfo.enabled) continue;

      for (final DatabaseRelationshipData.Role relationData : getRelationships(tableData)) {
        final MappingInfo relationInfo = getInfo(relationData);
        if (!relationInfo.enabled) continue;
        // A relationship role with an empty attribute name is skipped, so no attribute is
        // generated for that side.
        if (relationInfo.name.length() == 0) continue;

        final MappingInfo relationInfoOpposite = getInfo(relationData.getOppositeRole());
        final MappingInfo targetEntityInfo = getInfo(relationData.getOppositeRole().getTable());

        result.add(new Runnable() {
          public void run() {
            final ProgressIndicator indicator = indicatorRef.get();
            if (indicator != null) {
              indicator.setText(JpaMessages.message("message.generating.1", getQualifiedName(tableInfo.type)));
              indicator.setText2(JpaMessages.message("message.adding.1", relationInfo.name));
            }

            // The entity map is looked up at run time, not build time, because it is only filled
            // while the entity runnables run.
            final PersistentObjectManipulator<PersistentEntity> entityManipulator = entityMap.get(tableInfo);
            if (entityManipulator == null) return;

            final PersistentEntity entity = entityManipulator.getManipulatorTarget();
            final PersistentObjectManipulator<PersistentEntity> targetManipulator = entityMap.get(targetEntityInfo);
            if (targetManipulator == null) return;
            final PersistentEntity targetEntity = targetManipulator.getManipulatorTarget();

            // The type depends on which of the two roles holds a container; for example, a
            // container on this side only versus a single value on the other.
            final RelationshipType relationshipType = RelationshipType.getRelationshipType(
              relationData.getContainerType() != null,
              relationData.getOppositeRole().getContainerType() != null);

            final boolean isRelationshipSource = relationData == relationData.getRelationship().getSource();
            // The source role owns the relationship unless the type is ONE_TO_MANY; the other role
            // owns it only when the type is MANY_TO_ONE. The inverse flag passed on is the
            // negation of this.
            final boolean isRelationshipOwner =
              isRelationshipSource && relationshipType != RelationshipType.ONE_TO_MANY ||
              !isRelationshipSource && relationshipType == RelationshipType.MANY_TO_ONE;

            final PropertyMemberType accessMode = accessModeRef.get();
            assert targetEntity != null : "target entity null";
            try {
              final PersistentRelationshipAttribute attribute =
                entityManipulator.addRelationshipAttribute(targetEntity, relationshipType, relationData.getContainerType(),
                                                           relationInfo.name, relationInfoOpposite.name, !isRelationshipOwner, true,
                                                           null, Collections.emptyList(), accessMode);

              final PersistentRelationshipAttributeManipulator attributeManipulator =
                PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(attribute, PersistentRelationshipAttributeManipulator.class);
              if (attributeManipulator == null) return;
              final DatabaseColumnInfo mapKey = relationData.getMapKey();
              if (mapKey != null) {
                attributeManipulator.setMapKeyColumn(getInfo(mapKey).name, mapKey, !isRelationshipOwner);
              }
              final DatabaseTableLongInfo dsJoinTable = relationData.getRelationship().getJoinTable();
              if (dsJoinTable != null) {
                // Each join adds its source and target columns keyed by their join-table
                // counterparts. The two maps swap places when this role is the relationship's
                // target, so the first map always belongs to this side.
                Map<DatabaseColumnInfo, DatabaseColumnInfo> sourceColumns = new LinkedHashMap<>();
                Map<DatabaseColumnInfo, DatabaseColumnInfo> targetColumns = new LinkedHashMap<>();

                for (DatabaseRelationshipData.Join join : relationData.getRelationship().getJoins()) {
                  if (join.getSource() != null) sourceColumns.put(join.getSourceJoin(), join.getSource());
                  if (join.getTarget() != null) targetColumns.put(join.getTargetJoin(), join.getTarget());
                }
                attributeManipulator.setJoinTable(!isRelationshipOwner, dsJoinTable,
                                                  isRelationshipSource ? sourceColumns : targetColumns,
                                                  isRelationshipSource ? targetColumns : sourceColumns);
              }
              else {
                // Without a join table, the columns are keyed by this side's column and map to the
                // other side's column, using the join's source or target depending on which role
                // this is.
                Map<DatabaseColumnInfo, DatabaseColumnInfo> sourceColumns = new LinkedHashMap<>();
                for (DatabaseRelationshipData.Join join : relationData.getRelationship().getJoins()) {
                  if (isRelationshipSource && join.getSource() != null) {
                    sourceColumns.put(join.getSource(), join.getTarget());
                  }
                  else if (!isRelationshipSource && join.getTarget() != null) {
                    sourceColumns.put(join.getTarget(), join.getSource());
                  }
                }
                attributeManipulator.setJoinColumns(!isRelationshipOwner, sourceColumns);
              }
            }
            catch (IncorrectOperationException e) {
              throw new RuntimeException(e);
            }
          }
        });
      }
    }
  }

  /**
   * Returns the shared mappings when no per-entity file is used or none could be read. It returns
   * the file's mappings when there are no shared ones, and otherwise merges both.
   */
  @Nullable
  static PersistenceMappings getCurrentMappings(PersistenceMappings mappings,
                                                boolean singleXmlPerEntity,
                                                Map.Entry<ConfigFileMetaData, Class<? extends PersistenceMappings>> choosenXmlFormat,
                                                PsiDirectory psiDirectory, String shortName, PersistenceFacet facet) {
    final PersistenceMappings currentMappings;
    if (singleXmlPerEntity) {
      ConfigFileMetaData metaData = choosenXmlFormat.getKey();
      // Keeps everything after the first dot of the format's default file name; for example
      // orm.xml and type Customer give Customer.xml.
      String mappingName =
        shortName + '.' + metaData.getFileName().substring(metaData.getFileName().indexOf(".") + 1);
      VirtualFile file = ConfigFileFactory.getInstance()
        .createFile(psiDirectory.getProject(), psiDirectory.getVirtualFile().getUrl() + "/" + mappingName,
                    metaData.getDefaultVersion(), true);
      // The new file is looked up again by name through the directory, to get its PSI file rather
      // than the virtual file.
      PsiFile psiFile = file == null ? null : psiDirectory.findFile(mappingName);
      final PersistenceMappings fileMappings =
        JamCommonUtil.getRootElement(psiFile, choosenXmlFormat.getValue(), facet.getModule());
      currentMappings = fileMappings == null ? mappings :
                        mappings == null ? fileMappings :
                        new MergedPersistenceMappings(facet, ContainerUtil.list(mappings, fileMappings));
    }
    else {
      currentMappings = mappings;
    }
    return currentMappings;
  }

  private int calculateNumberOfIdAttributes(final DatabaseTableLongInfo tableData) {
    int idAttributeNumber = 0;
    for (final DatabaseColumnInfo fieldData : tableData.getColumns()) {
      final MappingInfo fieldInfo = getInfo(fieldData);
      if (!fieldInfo.enabled) continue;
      if (!fieldData.isPrimary()) continue;

      idAttributeNumber++;
    }
    return idAttributeNumber;
  }

  /**
   * Example: package com.acme and type Order give com.acme.Order. A type that already contains a
   * dot, or an empty package, is returned unchanged.
   */
  private String getQualifiedName(final String type) {
    String packageName = myDialog.getPackageName();
    return type.indexOf('.') == -1 && packageName.length() > 0 ? packageName + '.' + type : type;
  }

  public static String getDefaultPrimaryKeyType(String entityName) {
    return entityName + PRIMARY_KEY_SUFFIX;
  }

  /**
   * Splits the fixed-up name into lower-case words and drops any word containing an underscore.
   * The first word stays lower case unless capitalize is set, and the rest are capitalized; for
   * example, words order and item give orderItem. A null name is treated as unnamed, and an empty
   * result becomes value or Value.
   */
  @NonNls
  public static String getPrettyName(String name, boolean capitalize, PsiNameHelper psiNameHelper) {
    final String s = ORMToAnnotationsConverter.fixPropertyName(name == null ? "unnamed" : name, psiNameHelper);
    final StringBuilder sb = new StringBuilder(s.length());
    for (String part : NameUtil.nameToWordsLowerCase(s)) {
      if (part.contains("_")) continue;
      sb.append(sb.length() == 0 && !capitalize ? part : StringUtil.capitalize(part));
    }
    final String prettyName = sb.toString();
    return prettyName.length() > 0 ? prettyName : capitalize ? "Value" : "value";
  }

  public static String getPrettyFieldName(final DatabaseColumnInfo fieldData, PsiNameHelper psiNameHelper) {
    return getPrettyName(fieldData.getName(), false, psiNameHelper);
  }

  /**
   * First builds, for each table, the set of names already taken: the pretty names of its columns
   * plus the attributes of its existing roles. It then makes one relationship per resolvable
   * foreign key and appends both new roles to relationsMap under their tables.
   */
  public static List<DatabaseRelationshipData> calculateDefaultRelationships(final List<? extends DatabaseTableLongInfo> tables,
                                                                             final Map<DatabaseTableLongInfo, List<DatabaseRelationshipData.Role>> relationsMap,
                                                                             final PsiNameHelper psiNameHelper) {
    THashMap<DatabaseTableLongInfo, Set<String>> globalNamesMap = new THashMap<>();
    for (DatabaseTableLongInfo table : tables) {
      final HashSet<String> uniqueNames = new HashSet<>();
      for (DatabaseColumnInfo tableFieldData : table.getColumns()) {
        uniqueNames.add(getPrettyFieldName(tableFieldData, psiNameHelper));
      }

      final List<DatabaseRelationshipData.Role> roles = relationsMap.get(table);
      if (roles != null) {
        for (DatabaseRelationshipData.Role role : roles) {
          uniqueNames.add(role.getAttribute());
        }
      }

      globalNamesMap.put(table, uniqueNames);
    }

    final ArrayList<DatabaseRelationshipData> result = new ArrayList<>();
    for (DatabaseTableLongInfo sourceTable : tables) {
      int count = 0;
      for (final DatabaseForeignKeyInfo key : sourceTable.getForeignKeys()) {
        // Unnamed foreign keys are numbered per source table, ref1, ref2 and so on; the counter
        // grows only for the unnamed ones.
        String relationName = StringUtil.isNotEmpty(key.getName()) ? key.getName() : "ref" + (++count);
        ContainerUtil.addIfNotNull(calculateRelationship(psiNameHelper, globalNamesMap, sourceTable, relationName, key), result);
      }
    }

    for (DatabaseRelationshipData relation : result) {
      addToMap(relationsMap, relation.getSource().getTable(), relation.getSource());
      addToMap(relationsMap, relation.getTarget().getTable(), relation.getTarget());
    }
    return result;
  }

  /**
   * Returns null and logs a warning when the referenced table or any column pair of the key can't
   * be resolved.
   */
  @Nullable
  public static DatabaseRelationshipData calculateRelationship(final PsiNameHelper psiNameHelper,
                                                               final THashMap<DatabaseTableLongInfo, Set<String>> globalNamesMap,
                                                               final DatabaseTableLongInfo sourceTable,
                                                               final String relationName,
                                                               final DatabaseForeignKeyInfo foreignKey) {
    final DatabaseTableLongInfo targetTable = foreignKey.getRefTable();

    if (targetTable == null) {
      LOG.warn("relationship \"" + relationName + "\" is not properly configured, referenced table '" + foreignKey.getRefTableName() + "' not found.");
      return null;
    }

    boolean allSourceArePrimary = true;
    boolean allTargetsArePrimary = true;
    final THashSet<DatabaseColumnInfo> sourceFields = new THashSet<>();
    final THashSet<DatabaseColumnInfo> targetFields = new THashSet<>();

    final int count = foreignKey.getColumnCount();
    for (int i = 0; i < count; i++) {
      final DatabaseColumnInfo sourceColumn = foreignKey.getColumn(i);
      final DatabaseColumnInfo targetColumn = foreignKey.getRefColumn(i);

      if (targetColumn == null || sourceColumn == null) {
        LOG.warn("relationship \"" + relationName + "\" is not properly configured");
        return null;
      }

      if (!targetColumn.isPrimary()) allTargetsArePrimary = false;
      if (!sourceColumn.isPrimary()) allSourceArePrimary = false;

      sourceFields.add(sourceColumn);
      targetFields.add(targetColumn);
    }

    final List<DatabaseColumnInfo> targetKeys = getPrimaryKeys(targetTable);
    final List<DatabaseColumnInfo> sourceKeys = getPrimaryKeys(sourceTable);

    boolean switchOwner;
    boolean bidirectional;
    final DatabaseRelationshipData relation = new DatabaseRelationshipData();
    final DatabaseRelationshipData.Role source = relation.getSource();
    final DatabaseRelationshipData.Role target = relation.getTarget();

    // The target counts as fully keyed only if every referenced column is primary and they cover
    // exactly the target's primary key count. Otherwise ownership moves to the referenced table
    // and the relationship is one-directional, with a collection on the other role.
    if (!allTargetsArePrimary || targetKeys.size() != targetFields.size()) {
      switchOwner = true;
      bidirectional = false;
      source.setContainerType(null);
      target.setContainerType(JavaContainerType.COLLECTION);
    }
    else {
      switchOwner = false;
      bidirectional = true;

      // When the foreign key is also the whole primary key of the source, neither role gets a
      // container. Otherwise the referenced side gets a collection.
      if (!allSourceArePrimary || sourceKeys.size() != sourceFields.size()) {
        source.setContainerType(null);
        target.setContainerType(JavaContainerType.COLLECTION);
      }
      else {
        source.setContainerType(null);
        target.setContainerType(null);
      }
    }

    source.setTable(switchOwner ? targetTable : sourceTable);
    target.setTable(switchOwner ? sourceTable : targetTable);

    final int count1 = foreignKey.getColumnCount();
    for (int i = 0; i < count1; i++) {
      final DatabaseColumnInfo sourceColumn = foreignKey.getColumn(i);
      final DatabaseColumnInfo targetColumn = foreignKey.getRefColumn(i);

      final DatabaseRelationshipData.Join join;
      // The column pair is swapped when ownership moves, so each join's column order follows the
      // tables now assigned to the source and target roles.
      if (switchOwner) {
        join = new DatabaseRelationshipData.Join(targetColumn, null, null, sourceColumn);
      }
      else {
        join = new DatabaseRelationshipData.Join(sourceColumn, null, null, targetColumn);
      }

      relation.getJoins().add(join);
    }

    configureUniqueReferenceName(relationName, source, globalNamesMap, psiNameHelper);
    // The target role gets a name only for bidirectional relationships; in the other case it keeps
    // whatever attribute it already has.
    if (bidirectional) configureUniqueReferenceName(relationName, target, globalNamesMap, psiNameHelper);
    return relation;
  }

  /**
   * Builds the name from the opposite table, pluralized for a collection role. A single-column
   * join adds By plus that column's name. A multi-column join adds nothing when the tables share
   * one foreign key, and otherwise adds By plus the relation name. The result is made unique
   * against the owning table's names and reserved there.
   */
  public static void configureUniqueReferenceName(String relationName, final DatabaseRelationshipData.Role role, Map<DatabaseTableLongInfo, Set<String>> globalNamesMap, PsiNameHelper psiNameHelper) {
    final boolean isMany = role.getContainerType() != null;
    final DatabaseTableLongInfo sourceTable = role.getTable();
    final DatabaseTableLongInfo targetTable = role.getOppositeRole().getTable();
    String baseName = getPrettyName(targetTable.getName(), false, psiNameHelper);

    final boolean isUnique = isUniqueReference(sourceTable, targetTable);

    String DELIMITER = "By";
    final String ending;
    if (role.getRelationship().getJoins().size() == 1) {
      final DatabaseRelationshipData.Join join = role.getRelationship().getJoins().get(0);
      // Picks the join column on this role's side, the source column for the relationship's source
      // role and the target column otherwise.
      final DatabaseColumnInfo tableFieldData = role.getRelationship().getSource() == role ? join.getSource() : join.getTarget();
      ending = DELIMITER + getPrettyName(tableFieldData.getName(), true, psiNameHelper);
    }
    else if (isUnique) {
      ending = "";
    }
    else {
      ending = DELIMITER + getPrettyName(relationName, true, psiNameHelper);
    }

    String result = (isMany ? StringUtil.pluralize(baseName) : baseName) + ending;
    role.setAttribute(makeNameUnique(result, globalNamesMap.get(sourceTable)));
  }

  /**
   * Counts foreign keys that point at the exact table object, so one key or none gives true and
   * two keys to the same table give false.
   */
  public static boolean isUniqueReference(final DatabaseTableLongInfo sourceTable, final DatabaseTableLongInfo targetTable) {
    int count = 0;
    for (DatabaseForeignKeyInfo key : sourceTable.getForeignKeys()) {
      if (key.getRefTable() == targetTable) count++;
    }
    return count <= 1;
  }

  /**
   * Appends _0, _1 and so on until the name is free. For example, with customer and customer_0
   * taken it returns customer_1. The result is added to the set, so the set is changed and the
   * next call sees it.
   */
  public static String makeNameUnique(String name, Set<String> uniqueNames) {
    String uniqueName = name;
    int cnt = 0;
    while (uniqueNames.contains(uniqueName)) {
      uniqueName = name + '_' + cnt;
      cnt++;
    }

    uniqueNames.add(uniqueName);
    return uniqueName;
  }

  /**
   * Keeps primary columns in column order; a table with no primary key gives an empty list.
   */
  public static List<DatabaseColumnInfo> getPrimaryKeys(final DatabaseTableLongInfo targetTable) {
    final ArrayList<DatabaseColumnInfo> primaryKeys = new ArrayList<>();
    for (DatabaseColumnInfo tableFieldData : targetTable.getColumns()) {
      if (tableFieldData.isPrimary()) primaryKeys.add(tableFieldData);
    }
    return primaryKeys;
  }

  /**
   * Creates the list on first use of a key, so values for one key keep their insertion order.
   */
  public static <K, V> void addToMap(Map<K, List<V>> map, K key, V value) {
    List<V> list = map.get(key);
    if (list == null) {
      map.put(key, list = new ArrayList<>());
    }
    list.add(value);
  }

  /**
   * Does nothing when the key has no list; otherwise removes only the first equal value.
   */
  public static <K, V> void removeFromMap(Map<K, List<V>> map, K key, V value) {
    List<V> list = map.get(key);
    if (list != null) {
      list.remove(value);
    }
  }

  /**
   * Holds the settings the dialog keeps for one table, column or relationship role: whether it is
   * generated, its name and its Java type. The generator reads them through getInfo.
   */
  public static class MappingInfo {
    public String errorMessage;
    public boolean enabled;
    public String name;
    public String type;

    public MappingInfo(boolean enabled, String name, String type) {
      this.enabled = enabled;
      this.name = name;
      this.type = type;
    }
  }

}
