/*
 * Implements a JPA facet for a module. It finds persistence.xml descriptors in the module and in
 * library roots, merges them into one persistence model, and builds per-unit entity mappings from
 * XML orm descriptors plus an annotation-based model. Costly results (library descriptors,
 * per-unit class filters, per-unit defaults) are kept in CachedValues, which are invalidated by
 * the files or trackers they read. refreshModel must run before the annotation model is read, so
 * that the model exists only while the facet has units. The nested UnitDataSourceMap keeps the
 * configuration's unit-to-data-source map in step with renamed, added and vanished units, under a
 * read/write lock.
 */
package com.intellij.jpa.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetModificationTrackingService;
import com.intellij.facet.FacetType;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.dataSource.DataSource;
import com.intellij.javaee.dataSource.DataSourceManager;
import com.intellij.javaee.model.common.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.javaee.model.xml.persistence.mapping.AccessType;
import com.intellij.javaee.model.xml.persistence.mapping.PersistenceUnitDefaults;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.jpa.JpaInspectionToolProvider;
import com.intellij.jpa.highlighting.HibernateModelValidator;
import com.intellij.jpa.highlighting.JpaModelValidator;
import com.intellij.jpa.model.annotations.mapping.EntityMappingsImpl;
import com.intellij.jpa.model.common.MergedPersistenceMappings;
import com.intellij.jpa.model.xml.impl.converters.PersistentUnitFileConverterImpl;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.util.JpaCommonUtil;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.extensions.PersistencePackagesProvider;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.facet.PersistencePackageDefaults;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.validators.ModelValidator;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.concurrency.JBLock;
import com.intellij.util.concurrency.JBReentrantReadWriteLock;
import com.intellij.util.concurrency.LockFactory;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileAdapter;
import com.intellij.util.descriptors.ConfigFileContainer;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomService;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.GenericValueUtil;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaFacetImpl extends JpaFacet {
  /**
   * Annotation-based mapping model; created and dropped by refreshModel, so read it only after
   * that call.
   */
  private EntityMappingsImpl myAnnotationsPersistenceRoot;

  /**
   * Lazily created cache of persistence.xml files found in library and SDK class roots; see
   * findPersistenceXmlsInLibraries.
   */
  private CachedValue<List<XmlFile>> myMyCachedXmls;

  private final ConfigFileContainer myDescriptorsContainer;
  /**
   * Resolves and stores the data source chosen for each unit, writing into the map taken from the
   * configuration.
   */
  private final UnitDataSourceMap myUnitDataSourceMap;

  public JpaFacetImpl(@NotNull FacetType<JpaFacet, JpaFacetConfiguration> facetType, @NotNull Module module, String name, @NotNull JpaFacetConfiguration configuration,
                      Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
    // Built before the descriptor container; its constructor rewrites stored data-source names
    // into unique ids.
    myUnitDataSourceMap = new UnitDataSourceMap(configuration.getUnitToDataSourceMap(), this);
    myDescriptorsContainer = ConfigFileFactory.getInstance().createConfigFileContainer(getModule().getProject(), configuration.getDescriptorsConfiguration().getMetaDataProvider(), configuration.getDescriptorsConfiguration());
    // Any change to a descriptor file is reported on the module's message bus as a configuration
    // change of this facet.
    myDescriptorsContainer.addListener(new ConfigFileAdapter() {
      protected void configChanged(final ConfigFile configFile) {
        JpaFacetImpl.this.getModule().getMessageBus().syncPublisher(FacetManager.FACETS_TOPIC).facetConfigurationChanged(JpaFacetImpl.this);
      }
    });
    // Ties the container's lifetime to the facet, so disposing the facet also disposes the
    // container.
    Disposer.register(this, myDescriptorsContainer);
  }

  public void initFacet() {
    // Installs the DOM and JAM listeners over the descriptor container once the facet is set up.
    JavaeeUtil.installDomAndJamListeners(this, myDescriptorsContainer);
  }

  public void disposeFacet() {
  }

  @Nullable
  public ConfigFile getMainDeploymentDescriptor() {
    return myDescriptorsContainer.getConfigFile(JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA);
  }

  public ConfigFile getDefaultORMDescriptor() {
    return myDescriptorsContainer.getConfigFile(JavaeePersistenceDescriptorsConstants.ORM_XML_META_DATA);
  }

  public ConfigFile[] getDescriptors() {
    return myDescriptorsContainer.getConfigFiles();
  }

    @Nullable
  public Persistence getPersistenceRoot() {
    // Only the module's own descriptor is read here; library copies are merged in
    // getMergedPersistenceRoot.
    final XmlFile xmlFile = getPersistenceXmlInModule();
    return xmlFile != null ? JamCommonUtil.getRootElement(xmlFile, Persistence.class, getModule()) : null;
  }

  @Nullable
  public Persistence getMergedPersistenceRoot() {
    final List<XmlFile> xmlFiles = getPersistenceXmls();
    // No descriptors gives null, exactly one is returned without merging, and two or more are
    // merged.
    if (xmlFiles.size() == 0) return null;
    if (xmlFiles.size() > 1) {
      // A linked set drops duplicate roots while keeping list order, so the module's descriptor,
      // which getPersistenceXmls puts first, leads the merge. Files whose root element can't be
      // resolved are skipped.
      LinkedHashSet<Persistence> roots = new LinkedHashSet<Persistence>();
      for (XmlFile xmlFile : xmlFiles) {
        ContainerUtil.addIfNotNull(JamCommonUtil.getRootElement(xmlFile, Persistence.class, getModule()), roots);
      }
      //noinspection ConstantConditions
      return DomService.getInstance().createModelMerger().mergeModels(Persistence.class, roots);
    }
    return JamCommonUtil.getRootElement(xmlFiles.get(0), Persistence.class, getModule());
  }

  @Nullable
  public EntityMappings getAnnotationEntityMappings() {
    // Creates or clears the annotation model first, so the returned value matches whether any
    // units exist now.
    refreshModel();
    return myAnnotationsPersistenceRoot;
  }

  @NotNull
  public List<PersistencePackage> getPersistenceUnits() {
    final List<PersistencePackage> result = new ArrayList<PersistencePackage>();
    final Persistence persistenceRoot = getMergedPersistenceRoot();
    if (persistenceRoot != null) {
      // XML-declared units come first, then those supplied by extension providers.
      result.addAll(persistenceRoot.getPersistenceUnits());
    }
    result.addAll(getExtensionPersistenceUnits());
    return result;
  }

  @NotNull
  private List<PersistencePackage> getExtensionPersistenceUnits() {
      //noinspection unchecked
      List<PersistencePackage> result = ContainerUtil.concat(
      Extensions.getExtensions(PersistencePackagesProvider.EP_NAME), new Function<PersistencePackagesProvider, Collection<? extends PersistencePackage>>() {
        // Each registered PersistencePackagesProvider contributes its packages for this facet, and
        // concat joins them in extension order.
        public Collection<PersistencePackage> fun(PersistencePackagesProvider provider) {
          return provider.getPersistencePackages(JpaFacetImpl.this);
        }
      });
      return result;
  }

  @NotNull
  public PersistenceMappings getEntityMappings(@NotNull final PersistencePackage packageOfFacet) {
    // The caller must pass a valid unit; this is checked only when assertions are enabled.
    assert packageOfFacet.isValid();
    // refreshModel must run before getAnnotationEntityMappings, which returns null while the
    // annotation model is absent.
    refreshModel();
    final Collection<com.intellij.javaee.model.xml.persistence.mapping.EntityMappings> xmlMappings = PersistenceCommonUtil.getDomEntityMappings(com.intellij.javaee.model.xml.persistence.mapping.EntityMappings.class, packageOfFacet, this);
    final EntityMappings annoMappings = getAnnotationEntityMappings(packageOfFacet);
    // There are four cases. With no annotation model and no XML, a mock element is returned. With
    // XML only, the XML files are merged. With both, they are merged with the annotation model at
    // index 0. With the annotation model alone, it is returned unwrapped.
    if (annoMappings == null || !xmlMappings.isEmpty()) {
      final ArrayList<PersistenceMappings> entityMappings = new ArrayList<PersistenceMappings>(xmlMappings);
      if (annoMappings != null) {
        entityMappings.add(0, annoMappings);
      }
      PersistenceMappings mappings;
      if (entityMappings.isEmpty()) {
        // The mock element stands in as an empty mapping, so callers of this NotNull method never
        // get null.
        mappings = (PersistenceMappings)DomManager.getDomManager(getModule().getProject()).createMockElement(com.intellij.javaee.model.xml.persistence.mapping.EntityMappings.class, getModule(), true);
      } else {
        mappings = new MergedPersistenceMappings(this, entityMappings);
      }
      return mappings;
    } else {
      return annoMappings;
    }
  }

  @Nullable
  public EntityMappings getAnnotationEntityMappings(@NotNull final PersistencePackage packageOfFacet) {
    // Narrows the shared annotation model to the classes that the unit's cached condition accepts.
    return myAnnotationsPersistenceRoot != null ?
           myAnnotationsPersistenceRoot.createCustomMappings(getAnnoMappingsCondition(this, packageOfFacet).getValue()) : null;
  }

  private static final Key<CachedValue<Condition<PsiClass>>> ANNO_MAPPINGS_CONDITION = Key.create("ANNO_MAPPINGS_CONDITION");
  @NotNull
  public static CachedValue<Condition<PsiClass>> getAnnoMappingsCondition(final PersistenceFacet facet, final PersistencePackage unit) {
    // The condition is cached on the unit itself under ANNO_MAPPINGS_CONDITION; the first call
    // creates it and later calls reuse it.
    CachedValue<Condition<PsiClass>> value = unit.getUserData(ANNO_MAPPINGS_CONDITION);
    if (value == null) {
      unit.putUserData(ANNO_MAPPINGS_CONDITION, value = CachedValuesManager.getManager(facet.getModule().getProject()).createCachedValue(new CachedValueProvider<Condition<PsiClass>>() {
        public Result<Condition<PsiClass>> compute() {
          Condition<PsiClass> mappingsCondition;
          if (unit instanceof PersistenceUnit) {
            // Real persistence units get the XML-specific rules; other packages use the lists from
            // their model helper.
            mappingsCondition = createAnnoMappingsCondition(((PersistenceUnit)unit), facet.getModule());
          } else {
            mappingsCondition = createAnnoMappingsConditionDefault(unit);
          }
          // Recomputed whenever the unit's containing file changes.
          return new Result<Condition<PsiClass>>(mappingsCondition, unit.getContainingFile());
        }
      }, false));
    }
    return value;
  }

  private static Condition<PsiClass> createAnnoMappingsConditionDefault(final PersistencePackage unit) {
    final Collection<String> classNames = GenericValueUtil.getClassStringCollection(unit.getModelHelper().getClasses(), new THashSet<String>());
    final Collection<String> packages = GenericValueUtil.getStringCollection(unit.getModelHelper().getPackages(), new THashSet<String>());
    final Collection<String> jars = GenericValueUtil.getStringCollection(unit.getModelHelper().getJarFiles(), new THashSet<String>());
    // With no classes, packages or jars listed, the unit takes every class, or none when
    // exclude-unlisted is true.
    if (EntityMappingsImpl.allEmpty(classNames, packages, jars)) {
      return Boolean.TRUE.equals(unit.getModelHelper().getExcludeUnlistedClasses().getValue()) ?
             Conditions.<PsiClass>alwaysFalse() : Conditions.<PsiClass>alwaysTrue();
    }
    // Otherwise classes are matched against the listed class names, jar names and packages, with
    // no search scope.
    return EntityMappingsImpl.createUnitMappingsCondition(null, classNames, jars, packages);
  }

  private static Condition<PsiClass> createAnnoMappingsCondition(final PersistenceUnit unit, Module module) {
    Collection<String> classNames;
    Collection<String> jars;
    GlobalSearchScope scope;
    // Only an explicit TRUE counts; a missing value is treated as false.
    final boolean excludeUnlisted = Boolean.TRUE.equals(unit.getExcludeUnlistedClasses().getValue());
    Condition<PsiClass> mappingsCondition;
    // There are three outcomes. Exclude-unlisted restricts the unit to its listed classes and
    // jars. A unit with no module of its own is limited to the ORM search scope. Otherwise every
    // class is accepted.
    if (excludeUnlisted || unit.getModule() == null) {
      if (excludeUnlisted) {
        classNames = GenericValueUtil.getClassStringCollection(unit.getClasses(), new THashSet<String>());
        jars = GenericValueUtil.getStringCollection(unit.getJarFiles(), new THashSet<String>());
        // keep only the file name of each listed jar
        for (String s : new ArrayList<String>(jars)) {
            // For example, "lib/model.jar" gives i = 3 and keeps "model.jar", while a name with no
            // slash gives i = -1 and is kept whole.
            int i = s.lastIndexOf('/');
          jars.remove(s);
          jars.add(s.substring(i + 1));
        }
        scope = null;
      } else {
        classNames = null;
        jars = null;
        // The scope is computed from the facet's module and the file holding the unit's tag.
        scope = JpaCommonUtil.getORMClassesSearchScope(module.getProject(), module,
                                                       unit.getXmlTag().getContainingFile());
      }

      mappingsCondition = EntityMappingsImpl.createUnitMappingsCondition(scope, classNames, jars, null);
    } else {
      mappingsCondition = Condition.TRUE;
    }
    return mappingsCondition;
  }

  public ConfigFileContainer getDescriptorsContainer() {
    return myDescriptorsContainer;
  }

  @NotNull
  public List<com.intellij.javaee.model.xml.persistence.mapping.EntityMappings> getDefaultEntityMappings(@NotNull final PersistencePackage unit) {
    final ConfigFile ormDescriptor = getDefaultORMDescriptor();
    final com.intellij.javaee.model.xml.persistence.mapping.EntityMappings defORMDescriptor;
    // Without a configured orm descriptor, the default orm path is looked up relative to the
    // unit's own file; a unit without a file passes null as the base file.
    if (ormDescriptor == null) {
      final PsiFile containingFile = unit.getContainingFile();
      final VirtualFile xmlVf = containingFile == null ? null : containingFile.getVirtualFile();
      defORMDescriptor = PersistentUnitFileConverterImpl.findEntityMappings(
              JavaeeUtil.getDefaultDescriptorPath(JavaeePersistenceDescriptorsConstants.ORM_XML_META_DATA),
              xmlVf,
              PsiManager.getInstance(getModule().getProject()), getModule());
    } else {
      defORMDescriptor = JamCommonUtil.getRootElement(ormDescriptor.getXmlFile(), com.intellij.javaee.model.xml.persistence.mapping.EntityMappings.class, getModule());
    }
    // The result holds zero or one element.
    return defORMDescriptor == null ? Collections.<com.intellij.javaee.model.xml.persistence.mapping.EntityMappings>emptyList() : Collections.singletonList(defORMDescriptor);
  }

  @NotNull
  public Class<PersistenceUnit> getPersistenceUnitClass() {
    return PersistenceUnit.class;
  }

  @NotNull
  public Map<ConfigFileMetaData, Class<? extends PersistenceMappings>> getSupportedDomMappingFormats() {
    // Only the orm descriptor format is offered, mapped to the XML EntityMappings DOM class.
    return Collections.<ConfigFileMetaData, Class<? extends PersistenceMappings>>singletonMap(JavaeePersistenceDescriptorsConstants.ORM_XML_META_DATA, com.intellij.javaee.model.xml.persistence.mapping.EntityMappings.class);
  }

  public String getDataSourceId(@NotNull final PersistencePackage unit) {
    return myUnitDataSourceMap.getDataSourceID(unit);
  }

  public void setDataSourceId(@NotNull final PersistencePackage unit, final String dataSourceID) {
    myUnitDataSourceMap.setDataSourceID(unit, dataSourceID);
  }

  public Language getQlLanguage() {
    // HQL when JpaUtil detects a Hibernate provider for the facet, JPQL otherwise.
    return JpaUtil.isHibernateProvider(this) ? JpqlLanguage.HQL : JpqlLanguage.JPQL;
  }

  @NotNull
  public ModelValidator getModelValidator(@Nullable PersistencePackage persistencePackage) {
    // The Hibernate validator is used only for a PersistenceUnit whose provider is Hibernate; null
    // and other packages get the JPA validator. Both browse the facet plus the given unit.
    return (persistencePackage instanceof PersistenceUnit) && JpaUtil.isHibernateProvider((PersistenceUnit)persistencePackage) ?
      new HibernateModelValidator(PersistenceCommonUtil.createFacetAndUnitModelBrowser(this, persistencePackage, null)) :
      new JpaModelValidator(PersistenceCommonUtil.createFacetAndUnitModelBrowser(this, persistencePackage, null));
  }

  @NotNull
  public Class[] getInspectionToolClasses() {
    // A new provider instance is made per call; only its class list is used.
    return new JpaInspectionToolProvider().getInspectionClasses();
  }

  @NotNull
  public PersistencePackageDefaults getPersistenceUnitDefaults(@NotNull final PersistencePackage unit) {
    assert unit.isValid();
    // Defaults are cached on the unit under PERSISTENCE_UNIT_DEFAULTS, built once and reused until
    // a dependency changes.
    CachedValue<PersistencePackageDefaults> cachedValue = unit.getUserData(PERSISTENCE_UNIT_DEFAULTS);
    if (cachedValue == null) {
      cachedValue = CachedValuesManager.getManager(unit.getPsiManager().getProject()).createCachedValue(new CachedValueProvider<PersistencePackageDefaults>() {
        public Result<PersistencePackageDefaults> compute() {
          String defaultSchema = null;
          String defaultCatalog = null;
          PropertyMemberType defaultAccess = null;
          final Collection<com.intellij.javaee.model.xml.persistence.mapping.EntityMappings> mappings = PersistenceCommonUtil.getDomEntityMappings(com.intellij.javaee.model.xml.persistence.mapping.EntityMappings.class, unit, JpaFacetImpl.this);
          // The first mapping file whose persistence-unit-defaults element exists in XML supplies
          // all three values. Later files are ignored, even if the first leaves a value null.
          for (com.intellij.javaee.model.xml.persistence.mapping.EntityMappings entityMappings : mappings) {
            final PersistenceUnitDefaults defaults = entityMappings.getPersistenceUnitMetadata().getPersistenceUnitDefaults();
            if (DomUtil.hasXml(defaults)) {
              defaultSchema = defaults.getSchema().getValue();
              defaultCatalog = defaults.getCatalog().getValue();
              final AccessType accessTypeValue = defaults.getAccess().getValue();
              // FIELD maps to FIELD, any other access value maps to GETTER, and an absent value
              // stays null.
              defaultAccess = accessTypeValue == null ? null : accessTypeValue == AccessType.FIELD ? PropertyMemberType.FIELD : PropertyMemberType.GETTER;
              break;
            }
          }
          // The dependencies are the facet modification tracker, the unit's file and each mapping
          // file, so editing any of them recomputes the defaults.
          final THashSet<Object> objects = new THashSet<Object>();
          objects.add(FacetModificationTrackingService.getInstance(JpaFacetImpl.this).getFacetModificationTracker(JpaFacetImpl.this));
          objects.add(unit.getContainingFile());
          for (com.intellij.javaee.model.xml.persistence.mapping.EntityMappings mapping : mappings) {
            ContainerUtil.addIfNotNull(mapping.getContainingFile(), objects);
          }
          // Final copies are needed so the anonymous class below can capture them.
          final String schema = defaultSchema;
          final String catalog = defaultCatalog;
          final PropertyMemberType access = defaultAccess;
          return new Result<PersistencePackageDefaults>(new PersistencePackageDefaults() {
            @Nullable
            public String getSchema() {
              return schema;
            }

            @Nullable
            public String getCatalog() {
              return catalog;
            }

            @Nullable
            public PropertyMemberType getAccess() {
              return access;
            }
          }, objects.toArray());

        }
      }, false);

      unit.putUserData(PERSISTENCE_UNIT_DEFAULTS, cachedValue);
    }
    //noinspection ConstantConditions
    return cachedValue.getValue();
  }

  private static final Key<CachedValue<PersistencePackageDefaults>> PERSISTENCE_UNIT_DEFAULTS = Key.create("PERSISTENCE_UNIT_DEFAULTS");

  private void refreshModel() {
    // The annotation model is kept while the facet has units, and in unit-test mode even with
    // none; otherwise it is dropped. An existing model is reused, not rebuilt.
    List<PersistencePackage> allPersistenceUnits = getPersistenceUnits();
    if (allPersistenceUnits.size() > 0) {
      if (myAnnotationsPersistenceRoot == null) {
        myAnnotationsPersistenceRoot = new EntityMappingsImpl(getModule());
      }
    } else if (ApplicationManager.getApplication().isUnitTestMode()) {
      if (myAnnotationsPersistenceRoot == null) {
        myAnnotationsPersistenceRoot = new EntityMappingsImpl(getModule());
      }
    } else if (myAnnotationsPersistenceRoot != null) {
      myAnnotationsPersistenceRoot = null;
    }
  }

  public List<XmlFile> getPersistenceXmls() {
    final XmlFile xmlFile = getPersistenceXmlInModule();
    List<XmlFile> files = findPersistenceXmlsInLibraries();
    // The module descriptor, when present, comes first, followed by library descriptors in root
    // order.
    if (xmlFile == null) return files;
    if (files.size() == 0) return Collections.singletonList(xmlFile);
    final ArrayList<XmlFile> result = new ArrayList<XmlFile>(files.size() + 1);
    result.add(xmlFile);
    result.addAll(files);
    return result;
  }

  @Nullable
  public XmlFile getPersistenceXmlInModule() {
    final ConfigFile persistenceDescriptor = getMainDeploymentDescriptor();
    if (persistenceDescriptor != null) {
      final XmlFile xmlFile = persistenceDescriptor.getXmlFile();
      if (xmlFile != null) {
        return xmlFile;
      }
    }
    return null;
  }

  public List<XmlFile> findPersistenceXmlsInLibraries() {
    final Module module = getModule();
    // The cache is built on the first call and never replaced; compute reruns when its
    // dependencies change.
    if (myMyCachedXmls == null) {
      final CachedValuesManager cachedValuesManager = CachedValuesManager.getManager(module.getProject());
      myMyCachedXmls = cachedValuesManager.createCachedValue(new CachedValueProvider<List<XmlFile>>() {
          public Result<List<XmlFile>> compute() {
            List<XmlFile> result = new ArrayList<XmlFile>();
            // Checks each library and SDK class root at the default persistence.xml path.
            for (VirtualFile libraryFile : OrderEnumerator.orderEntries(module).getAllLibrariesAndSdkClassesRoots()) {
              final String defaultPersistenceXmlPath = JavaeeUtil.getDefaultDescriptorPath(JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA);
              final VirtualFile vFile = libraryFile.findFileByRelativePath(defaultPersistenceXmlPath);
              if (vFile != null) {
                final PsiFile psiFile = PsiManager.getInstance(module.getProject()).findFile(vFile);
                final String tagNS = JavaeeUtil.getRootTagNS(psiFile, "persistence");
                if (tagNS != null) {
                  // Keeps only files whose root persistence tag has no namespace or the one
                  // namespace checked here; other namespaces and files without that root are
                  // skipped.
                  if (tagNS.length() == 0 || "http://java.sun.com/xml/ns/persistence".equals(tagNS)) {
                    result.add((XmlFile)psiFile);
                  }
                }
              }
            }
            // Depends on each found file and on ProjectRootManager, so root changes refresh the
            // list.
            return new Result<List<XmlFile>>(result, ArrayUtil.append(result.toArray(), ProjectRootManager.getInstance(module.getProject())));
          }
        }, false);
    }
    return myMyCachedXmls.getValue();
  }

  /**
   * Maps persistence units to data-source ids. Units are keyed by name in the configuration map,
   * and myUnitNameMapping remembers the last name seen for each unit object so that renames can
   * move their entry. Callers of the private helpers must hold the read lock; the helpers may swap
   * it for the write lock and back.
   */
  public static class UnitDataSourceMap {
    private final Map<PersistencePackage, String> myUnitNameMapping = new THashMap<PersistencePackage, String>();
    private final Map<String, String> myConfigurationMap;
    private final PersistenceFacet myFacet;
    /**
     * Prefix for the synthetic names of units that have no name; see getUnitName.
     */
    @NonNls private static final String ANONYMOUS_PREFIX = "<anonymous>";
    /**
     * Facet modification count at the last refresh; the value -1 makes the first check differ
     * unless the tracker reports -1.
     */
    private long storedModificationCount = -1;

    private final JBReentrantReadWriteLock rw = LockFactory.createReadWriteLock();

    private final JBLock r = rw.readLock();
    private final JBLock w = rw.writeLock();

    public UnitDataSourceMap(final Map<String, String> configurationMap, final PersistenceFacet facet) {
      myConfigurationMap = configurationMap;
      myFacet = facet;
      replaceDataSourceNamesWithIDs();
    }

    /**
     * Entries whose value names an existing data source are rewritten to its unique id; values
     * that match no data source are left unchanged.
     */
    private void replaceDataSourceNamesWithIDs() {
      DataSourceManager manager = DataSourceManager.getInstance(myFacet.getModule().getProject());
      for (Map.Entry<String, String> e : myConfigurationMap.entrySet()) {
        DataSource dataSource = manager.getDataSourceByName(e.getValue());
        if (dataSource != null) {
          e.setValue(dataSource.getUniqueId());
        }
      }
    }

    public String getDataSourceID(@NotNull final PersistencePackage unit) {
      r.lock();
      try {
        // Brings names up to date before the lookup and returns with the read lock still held.
        refreshPersistenceUnits();
        return myConfigurationMap.get(getUnitNameWithCaching(unit));
      } finally {
        r.unlock();
      }
    }

    public void setDataSourceID(@NotNull final PersistencePackage unit, final String dataSourceID) {
      // The write lock is taken first, then the read lock, so getUnitNameWithCaching sees the
      // write lock held and does not release the read lock itself. Both are released in reverse
      // order.
      w.lock();
      r.lock();
      try {
        final String unitName = getUnitNameWithCaching(unit);
        // A unit whose name is null or empty can't be stored, so the call then does nothing.
        if (StringUtil.isNotEmpty(unitName)) {
          myConfigurationMap.put(unitName, dataSourceID);
        }
      } finally {
        r.unlock();
        w.unlock();
      }
    }

    private void refreshPersistenceUnits() {
      final ModificationTracker tracker = myFacet.getModificationTracker();
      // Fast path under the read lock: nothing has changed since the last refresh.
      if (storedModificationCount == tracker.getModificationCount()) return;
      // The read lock is dropped before taking the write lock. The count is checked again below
      // because another thread may have refreshed in between.
      r.unlock();
      w.lock();

      try {
        final long current = tracker.getModificationCount();
        // Returning here still runs finally, which re-takes the read lock the caller expects to
        // hold.
        if (storedModificationCount == current) return;
        storedModificationCount = current;

        List<PersistencePackage> invalidUnits = new ArrayList<PersistencePackage>();
        List<String> unitNames = new ArrayList<String>();
        // Names of vanished units are collected for removal from the configuration, unless a
        // current unit takes the same name below.
        for (PersistencePackage unit : myUnitNameMapping.keySet()) {
          if (!unit.isValid()) {
            invalidUnits.add(unit);
            ContainerUtil.addIfNotNull(getCachedUnitName(unit), unitNames);
          }
        }
        for (final PersistencePackage unit : myFacet.getPersistenceUnits()) {
          assert unit.isValid();

          String prevName = getCachedUnitName(unit);
          final String unitName = getUnitName(unit);
          if (StringUtil.isNotEmpty(unitName)) {
            myUnitNameMapping.put(unit, unitName);
          } else {
            myUnitNameMapping.remove(unit);
          }
          if (StringUtil.isNotEmpty(prevName)) {
            if (StringUtil.isNotEmpty(unitName)) {
              // A renamed unit's entry moves to the new name; for example, "a" -> ds1 becomes "b"
              // -> ds1.
              if (!Comparing.equal(prevName, unitName)) {
                myConfigurationMap.put(unitName, myConfigurationMap.remove(prevName));
              }
            } else {
              // A unit that lost its name has its entry dropped.
              myConfigurationMap.remove(prevName);
            }
          } else {
            if (StringUtil.isNotEmpty(unitName)) {
              // For a newly seen name, keeps the entry alive if a vanished unit had the same name,
              // then stores the configured data source or the unit's own data-source name.
              unitNames.remove(unitName);
              myConfigurationMap.put(unitName, getConfiguredDataSourceName(unit));
            }
          }
        }
        if (invalidUnits.size() > 0) {
          myUnitNameMapping.keySet().removeAll(invalidUnits);
        }
        if (unitNames.size() > 0) {
          myConfigurationMap.keySet().removeAll(unitNames);
        }
      } finally {
        // The read lock is taken before the write lock is released, leaving the caller under the
        // read lock as on entry.
        r.lock();
        w.unlock();
      }
    }

    private @Nullable
    String getUnitNameWithCaching(final PersistencePackage unit) {
      // Null means not yet cached; a cached name is returned without checking it against the
      // unit's current name.
      String unitName = getCachedUnitName(unit);
      if (unitName == null) {
        unitName = getUnitName(unit);
        if (StringUtil.isNotEmpty(unitName)) {
          // If the write lock is already held (from setDataSourceID or refreshPersistenceUnits),
          // no swap is needed; otherwise the read lock is exchanged for the write lock around the
          // put.
          final boolean wLocked = rw.isWriteLockedByCurrentThread();
          if (!wLocked) {
            r.unlock();
            w.lock();
          }
          try {
            myUnitNameMapping.put(unit, unitName);
          } finally {
            if (!wLocked) {
              r.lock();
              w.unlock();
            }
          }
        }
      }
      return unitName;
    }

    private String getCachedUnitName(PersistencePackage unit) {
      return myUnitNameMapping.get(unit);
    }

    @Nullable
    protected String getConfiguredDataSourceName(PersistencePackage unit) {
      // The configuration entry wins; only when it is absent is the unit's own data-source-name
      // value used.
      String value = myConfigurationMap.get(getUnitNameWithCaching(unit));
      if (value == null) {
        final GenericValue dataSourceName = unit.getModelHelper().getDataSourceName();
        if (dataSourceName != null) {
          value =(String)dataSourceName.getValue();
        }
      }
      return value;
    }

    @Nullable
    protected String getUnitName(PersistencePackage unit) {
      String unitName = unit.getName().getValue();
      XmlTag xmlTag = unit.getXmlTag();
      PsiFile containingFile = unit.getContainingFile();
      // An unnamed unit gets a name from its file and tag offset; for example, persistence.xml at
      // offset 120 gives "<anonymous>persistence.xml@120". This name changes whenever the tag's
      // offset moves.
      if (StringUtil.isEmpty(unitName) && xmlTag != null && containingFile != null) {
        unitName = ANONYMOUS_PREFIX + containingFile.getName() + '@' + xmlTag.getTextOffset();
      }
      return unitName;
    }
  }
}
