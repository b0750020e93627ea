/*
 * Static helpers for a JPA facet's model. They read the JPA version from the persistence
 * descriptor's root tag, or fall back to probing the project's classes. They find persistence
 * roles and persistent objects attached to a PsiClass, locate or create the persistence.xml
 * descriptor and its units, and derive attribute types from PSI members or mapped database
 * columns. They also pull query parameters out of injected query-language files, build query
 * editors and descriptor file choosers, and detect Hibernate or other JPA implementation
 * providers. No state is shared: every method works only on the facets, modules and DOM/PSI
 * objects passed in. Several methods chain, such as getOrCreatePersitence delegating to
 * getOrCreatePersistence, and getQueryParams building on getQueryElement and getQueryParamsMap.
 */
package com.intellij.jpa.util;

import com.intellij.facet.FacetManager;
import com.intellij.facet.frameworks.LibrariesDownloadAssistant;
import com.intellij.facet.ui.libraries.LibraryInfo;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.util.PackageUtil;
import com.intellij.jam.JamAttributeElement;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.JavaeeVersion;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.javaee.model.common.persistence.mapping.CascadeType;
import com.intellij.javaee.model.common.persistence.mapping.CascadeTypeMode;
import com.intellij.javaee.model.common.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.javaee.model.xml.persistence.Property;
import com.intellij.javaee.model.xml.persistence.mapping.InheritanceType;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.jpa.JpaImplementationProvider;
import com.intellij.jpa.JpaVersion;
import com.intellij.jpa.ORMReferencesUtil;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.jpa.facet.JpaFrameworkSupportProvider;
import com.intellij.jpa.model.xml.impl.converters.ClassConverterBase;
import com.intellij.jpa.model.xml.impl.converters.ORMResolveConvertersImpl;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFile;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFileImpl;
import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.actions.EditorActionUtil;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.ex.FileChooserKeys;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.roots.ex.ProjectRootManagerEx;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.NullableFactory;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.database.psi.DbColumnElement;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceInheritanceType;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.persistence.model.PersistenceQueryParam;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentAttributeType;
import com.intellij.persistence.model.PersistentCollectionAttribute;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.roles.PersistenceRoleHolder;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.persistence.util.JavaTypeInfo;
import com.intellij.persistence.util.JdbcTypesUtil;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiReturnStatement;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.source.resolve.reference.impl.PsiMultiReference;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.TypeConversionUtil;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.ui.EditorTextField;
import com.intellij.util.ArrayUtil;
import com.intellij.util.CommonProcessors;
import com.intellij.util.Function;
import com.intellij.util.FunctionUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.NullableFunction;
import com.intellij.util.Processor;
import com.intellij.util.ReflectionCache;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileContainer;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileInfo;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomService;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.GenericValueUtil;
import com.intellij.util.xml.ModelMergerUtil;
import com.intellij.util.xml.ReadOnlyGenericValue;

import gnu.trove.THashSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JTextArea;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public class JpaUtil {
  private JpaUtil() {
  }

  @NotNull
  public static JpaVersion getJpaVersion(JpaFacet jpaFacet) {
    // The descriptor root decides first, and class availability is only a fallback. For example, a
    // root tag in the standard persistence namespace with version "2.0" gives JPA_2_0. Version
    // "1.0" gives JPA_1_0, and so does any other value. No descriptor, no root tag, or a different
    // namespace falls through to the class probe below.
    final Persistence persistence = jpaFacet.getPersistenceRoot();
    if (persistence != null) {
      final XmlFile file = DomService.getInstance().getContainingFile(persistence);
      final XmlDocument document = file.getDocument();
      if (document != null) {
        final XmlTag rootTag = document.getRootTag();
        // A stale root tag is skipped, so an invalidated PSI tree is never asked for its namespace
        // or attributes.
        if (rootTag != null && rootTag.isValid()) {
          final String namespace = rootTag.getNamespace();
          if ("http://java.sun.com/xml/ns/persistence".equals(namespace)) {
            final String value = rootTag.getAttributeValue("version");
            if ("2.0".equals(value)) {
              return JpaVersion.JPA_2_0;
            }
            else if ("1.0".equals(value)) {
              return JpaVersion.JPA_1_0;
            }
            // Inside the persistence namespace an unrecognised or missing version attribute still
            // settles the answer as 1.0 rather than consulting the classpath.
            return JpaVersion.JPA_1_0; // unknown persistence.xml version
          }
        }
      }
    }
    // Reached when the descriptor gives no answer: the JPA API classes visible to the facet's
    // project decide the version.
    final Project project = jpaFacet.getModule().getProject();
    return areJpa20ClassesAvailable(project) ? JpaVersion.JPA_2_0: JpaVersion.JPA_1_0;
  }

  public static boolean areJpa20ClassesAvailable(Project project) {
    // ElementCollection exists only from JPA 2.0 on, so finding it anywhere the project can see
    // counts as having the 2.0 API.
    return JamCommonUtil.isClassAvailable(project, "javax.persistence.ElementCollection");
  }

  public static LibraryInfo[] getJpaLibraryInfos(JpaVersion version) {
    // Library descriptions come from the bundled jpa.xml resource, selected by the version's value
    // string.
    return LibrariesDownloadAssistant.getLibraryInfos(JavaeeVersion.class.getResource("/resources/versions/jpa.xml"), version.getValue());
  }

  public static PersistenceClassRole[] getPersistenceRoles(PsiClass element) {
    // A null class yields an empty array, so callers such as isPersistentObject can pass an
    // unresolved type straight through.
    if (element == null) return PersistenceClassRole.EMPTY_ARRAY;
    return PersistenceRoleHolder.getInstance(element.getProject()).getMergedRoles(element);
  }

  @Nullable
  public static <T> PersistenceClassRole getFirstPersistenceRoleWithClass(PsiClass element, final Class<T> clazz) {
    // Both flags are computed once, before the search. Listener roles are tested through their
    // entity listener only when clazz is a PersistenceListener type. All other roles are tested
    // through their persistent object only when clazz is a PersistentObject type. When clazz is
    // neither, every role gives null and the method returns null.
    final boolean isObjectClass = ReflectionCache.isAssignable(PersistentObject.class, clazz);
    final boolean isListenerClass = ReflectionCache.isAssignable(PersistenceListener.class, clazz);
    return ContainerUtil.find(getPersistenceRoles(element), new Condition<PersistenceClassRole>() {
      public boolean value(PersistenceClassRole persistenceClassRole) {
        final Object object =
          persistenceClassRole.getType() == PersistenceClassRoleEnum.ENTITY_LISTENER && isListenerClass? persistenceClassRole.getEntityListener():
          isObjectClass? persistenceClassRole.getPersistentObject() : null;
        return object != null && ReflectionCache.isAssignable(clazz, object.getClass());
      }
    });
  }

  public static <T extends PersistentObject> List<T> getPersistentObjectsOfClass(PsiClass element, final Class<T> clazz) {
    // Roles without a persistent object, or whose object's runtime class is not assignable to
    // clazz, are dropped. The unchecked cast follows that isAssignable test.
    return ContainerUtil.mapNotNull(getPersistenceRoles(element), new NullableFunction<PersistenceClassRole, T>() {
      public T fun(PersistenceClassRole persistenceClassRole) {
        final PersistentObject object = persistenceClassRole.getPersistentObject();
        return object != null && ReflectionCache.isAssignable(clazz, object.getClass())? (T)object : null;
      }
    });
  }

  @Nullable
  public static <T extends PersistentObject> T getFirstPersistentObjectOfClass(PsiClass element, final Class<T> clazz) {
    for (final PersistenceClassRole persistenceRole : getPersistenceRoles(element)) {
      final PersistentObject persistentObject = persistenceRole.getPersistentObject();
      // Unlike getPersistentObjectsOfClass, this asks ModelMergerUtil for a clazz implementation
      // of the object rather than testing the object's own class. The first role that yields one
      // wins, in the order getPersistenceRoles returns them.
      final T typedObject = ModelMergerUtil.getImplementation(persistentObject, clazz);
      if (typedObject != null) return typedObject;
    }
    return null;
  }


  @Nullable
  public static JpaFacet getJpaFacet(Module module) {
    // A null module gives null instead of reaching JpaFacet.getInstance.
    return module == null? null : JpaFacet.getInstance(module);
  }

  @Nullable
  public static PsiType findType(PersistentAttribute persistentAttribute, final Function<PersistentAttribute, PsiType> typeData) {
    // The type is resolved in three steps, and the first non-null result wins: the declared
    // property type of the backing field or getter, then the caller's typeData function, then a
    // type derived from the mapped database column for single basic attributes.
    final PsiMember psiElement = persistentAttribute.getPsiMember();
    if (psiElement != null) return PropertyUtil.getPropertyType(psiElement);
    final PsiType type = typeData.fun(persistentAttribute);
    if (type != null) return type;
    final AttributeType attributeType = getAttributeType(persistentAttribute);
    if(attributeType.accepts(PersistentAttributeType.AttributeComponent.SINGLE, PersistentAttributeType.ComponentType.BASIC)) {
      final PsiManager manager = persistentAttribute.getPsiManager();
      final List<? extends GenericValue<String>> columns = persistentAttribute.getAttributeModelHelper().getMappedColumns();
      // Only an attribute with exactly one mapped column held as a DOM value qualifies.
      // Multi-column mappings and columns that are not DOM values end with null.
      if (columns.size() == 1 && columns.get(0) instanceof GenericDomValue) {
        final GenericDomValue<String> column = (GenericDomValue<String>)columns.get(0);
        final String columnName = column.getStringValue();
        if (!StringUtil.isEmpty(columnName)) {
          final Collection<DbColumnElement> resolve = ORMResolveConvertersImpl.ColumnResolverImpl.getColumnVariants(column, FunctionUtil.<DbColumnElement>id());
          // The column name is matched against the resolvable column variants ignoring case. For
          // example, "price" still finds a column named PRICE.
          final DbColumnElement columnElement = ORMReferencesUtil.findIgnoreCase(resolve, columnName, ORMReferencesUtil.COLUMN_MAPPER);
          // JdbcTypesUtil turns the column's JDBC type into a Java class name, such as
          // java.math.BigDecimal. A column it cannot map leaves the result null.
          final String qualifiedName = columnElement == null ? null: JdbcTypesUtil.getJavaType(columnElement, true);
          if (qualifiedName != null) {
            // The class is searched in the project's whole scope, libraries included. A name that
            // resolves to no class makes the method return null.
            final PsiClass psiClass = JavaPsiFacade.getInstance(manager.getProject()).findClass(qualifiedName,  ProjectScope.getAllScope(manager.getProject()));
            if (psiClass != null) {
              return JavaPsiFacade.getInstance(manager.getProject()).getElementFactory().createType(psiClass);
            }
          }
        }
      }
    }
    return null;
  }

  @Nullable
  public static String getQualifiedName(final PersistentObject persistentObject) {
    if (persistentObject == null) return null;
    // The raw class string is qualified by the overload below, which uses the object's mapping
    // package.
    final String className = persistentObject.getClazz().getStringValue();
    return getQualifiedName(persistentObject, className);
  }
  @Nullable
  public static String getQualifiedName(final PersistentObject persistentObject, String className) {
    if (persistentObject == null) return null;
    // A name containing a dot is taken as already qualified. For example, "a.b.Order" comes back
    // unchanged.
    if (className != null && className.indexOf('.') > -1) {
      return className;
    }
    // A simple name from an XML mapping is combined with the package element of the enclosing
    // mappings by ClassConverterBase. Objects with no DOM implementation, or outside any mappings,
    // return the name as given, null included.
    final DomElement domElement = ModelMergerUtil.getImplementation(persistentObject, DomElement.class);
    if (domElement != null) {
      final PersistenceMappings packageRoot = DomUtil.getParentOfType(domElement, PersistenceMappings.class, true);
      if (packageRoot != null) {
        final String packageName = packageRoot.getPackage().getStringValue();
        return ClassConverterBase.getQualifiedClassName(className, packageName);
      }
    }
    return className;
  }
  @NotNull
  public static Persistence getOrCreatePersitence(final Module module)
  throws IOException, IncorrectOperationException, ConfigurationException {
      // An existing persistence root is returned untouched. Otherwise a JPA facet is added to the
      // module when it has none, and the descriptor is created through getOrCreatePersistence.
      final JpaFacet _facet = getJpaFacet(module);
      final Persistence persistence = _facet == null? null : _facet.getPersistenceRoot();
      if(persistence != null) {
        if (persistence != null) {
          return persistence;
        }
      } else {
        final JpaFacet facet;
        if (_facet == null) {
          final JpaFacetType type = JpaFacetType.getInstance();
          // The new facet is registered under the facet type's presentable name, with no
          // underlying facet.
          facet = FacetManager.getInstance(module).addFacet(type, type.getPresentableName(), null);
        } else {
          facet = _facet;
        }
        final Persistence persitenceRoot = getOrCreatePersistence(facet);
        if (persitenceRoot != null) {
          return persitenceRoot;
        }
      }
      throw new IllegalStateException();
  }

  /**
   * Returns the existing root when there is one. Otherwise the descriptor's location is settled
   * and registered in the facet configuration, the file is created through ConfigFileFactory, and
   * its DOM root is returned. It throws ConfigurationException when no location can be chosen,
   * when the file is not created, or when no Persistence model can be built from it.
   */
  public static Persistence getOrCreatePersistence(final JpaFacet facet) throws ConfigurationException {
    final Persistence _persitence = facet.getPersistenceRoot();
    if (_persitence != null) return _persitence;
    final Module module = facet.getModule();
    final ConfigFileMetaData metaData = JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA;
    final ConfigFileInfo _info = facet.getConfiguration().getDescriptorsConfiguration().getConfigFileInfo(metaData);
    final ConfigFileInfo fileInfo;
    if (_info == null) {
      // An existing descriptor directory of the module is preferred over the first source root
      // when choosing where the file goes.
      final VirtualFile descriptorRoot = JavaeeUtil.findExistingDescriptorRoot(module, metaData);
      final String fileUrl;
      if (descriptorRoot == null) {
        final VirtualFile[] sourceRoots = ModuleRootManager.getInstance(module).getSourceRoots();
        // A module with neither a descriptor root nor any source root cannot host the file, so
        // configuration fails here.
        if (sourceRoots.length == 0) throw new ConfigurationException("Source roots not configured");
        fileUrl = sourceRoots[0].getUrl() + "/" + JavaeeUtil.getDefaultDescriptorPath(metaData);
      } else {
        fileUrl = descriptorRoot.getUrl() + "/" + JavaeeUtil.getDefaultDescriptorPath(metaData);
      }
      fileInfo = new ConfigFileInfo(metaData, fileUrl);
      // The file info is added to the configuration before the file is created, so the facet
      // already points at this URL even if a later step throws.
      facet.getConfiguration().getDescriptorsConfiguration().addConfigFile(fileInfo);
    } else {
      fileInfo = _info;
    }

    // This step also runs when the file info was already registered, so a registered descriptor
    // URL is passed to createFile as well.
    final VirtualFile virtualFile = ConfigFileFactory.getInstance().createFile(module.getProject(), fileInfo.getUrl(), metaData.getDefaultVersion(), false);
    if (virtualFile == null) throw new ConfigurationException("Descriptor file was not created");
    final PsiFile psiFile = PsiManager.getInstance(module.getProject()).findFile(virtualFile);

    // The root element is looked up in the module's context. A file that does not parse into a
    // Persistence model ends in the exception below.
    final Persistence persistence = JamCommonUtil.getRootElement(psiFile, Persistence.class, module);
    if (persistence != null) return persistence;
    throw new ConfigurationException("Invalid persistence.xml, model initialization failed");
  }


  @NotNull
  public static List<PersistenceUnit> getPersistenceUnits(final Module module) {
    final JpaFacet facet = getJpaFacet(module);
    // Units are read from the merged persistence root, not from getPersistenceRoot. A module
    // without a JPA facet or root gets an empty list.
    final Persistence persistenceRoot = facet == null? null : facet.getMergedPersistenceRoot();
    if (persistenceRoot == null) {
      List<PersistenceUnit> list = Collections.emptyList();
      if (list != null) {
        return list;
      }
    }
    else {
      final List<PersistenceUnit> persistenceUnits = persistenceRoot.getPersistenceUnits();
      if (persistenceUnits != null) {
        return persistenceUnits;
      }
    }
    throw new IllegalStateException();
  }

  /**
   * Each unit's entity mappings object is split into its merged implementations, and only the
   * EntityMappings ones are passed to the consumer. A false from the consumer stops the walk at
   * once and is returned. True means every mapping was processed.
   */
  public static boolean processEntityMappings(PersistenceFacet persistenceFacet, Processor<EntityMappings> consumer) {
    for (final PersistencePackage pu : persistenceFacet.getPersistenceUnits()) {
      final PersistenceMappings roots = persistenceFacet.getEntityMappings(pu);
      for (final PersistenceMappings mapping : ModelMergerUtil.getImplementations(roots)) {
        if(mapping instanceof EntityMappings) {
          if (!consumer.process((EntityMappings)mapping)) return false;
        }
      }
    }
    return true;
  }

  public static List<PersistentObject> getPersistentObjects(PersistenceMappings mappings) {
    // The query results are copied into a fresh ArrayList, so the caller may modify the returned
    // list.
    return new ArrayList<PersistentObject>(PersistenceCommonUtil.queryPersistentObjects(mappings).findAll());
  }

  /**
   * Mappings held in a plain XML file are included by listing that file among the unit's mapping
   * files, at most once. Other mappings add their objects class by class, but only when
   * exclude-unlisted-classes is explicitly TRUE. A false or missing flag adds nothing.
   */
  public static void ensureMappingsIncluded(final PersistenceUnit persistenceUnit, final PersistenceMappings mappings) {
    final PsiFile containingFile = mappings.getContainingFile();
    if (JamCommonUtil.isPlainXmlFile(containingFile)) {
      if (!GenericValueUtil.containsValue(persistenceUnit.getMappingFiles(), containingFile)) {
        persistenceUnit.addMappingFile().setValue(containingFile);
      }
    }
    else {
      if (Boolean.TRUE.equals(persistenceUnit.getExcludeUnlistedClasses().getValue())) {
        for (final PersistentObject persistentObject : PersistenceCommonUtil.queryPersistentObjects(mappings)) {
          ensureClassIncluded(persistenceUnit, persistentObject, null);
        }
      }
    }
  }

  public static void ensureClassIncluded(final PersistenceUnit persistenceUnit, @Nullable final PersistentObject persistentObject, @Nullable PsiClass resolvedClass) {
    // At least one of the object or the resolved class must be supplied. The class path below
    // dereferences persistentObject when resolvedClass is null.
    assert persistentObject != null || resolvedClass != null;
    final PsiFile containingFile = persistentObject == null? null : persistentObject.getContainingFile();
    // An object declared in a plain XML mapping file is included by listing that file, not the
    // class, and a file already listed is not added twice.
    if (JamCommonUtil.isPlainXmlFile(containingFile)) {
      if (!GenericValueUtil.containsValue(persistenceUnit.getMappingFiles(), containingFile)) {
        persistenceUnit.addMappingFile().setValue(containingFile);
      }
    }
    else {
      // A caller-supplied resolved class overrides the object's own class value.
      final PsiClass domValue = resolvedClass != null ? resolvedClass : persistentObject.getClazz().getValue();
      final String stringValue = persistentObject == null ? null : persistentObject.getClazz().getStringValue();
      // Duplicates are detected by text: the qualified name when the class resolves, otherwise the
      // raw string. For example, an unresolved "Order" is compared as "Order". The new entry
      // stores the PsiClass when there is one and the string otherwise.
      if (!GenericValueUtil.containsString(persistenceUnit.getClasses(), domValue == null ? stringValue : domValue.getQualifiedName())) {
        final GenericDomValue<PsiClass> classValue = persistenceUnit.addClass();
        if (domValue == null) {
          classValue.setStringValue(stringValue);
        }
        else {
          classValue.setValue(domValue);
        }
      }
    }
  }

  public static boolean isPersistentObject(final PsiType type, PersistenceClassRoleEnum role) {
    // Non-class types such as primitives or arrays resolve to null, which gives an empty role
    // array and so false.
    final PsiClass psiClass = type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
    PersistenceClassRole[] rolesEmbeddable = getPersistenceRoles(psiClass);
    for (PersistenceClassRole classRole : rolesEmbeddable) {
      if (classRole.getType() == role) return true;
    }
    return false;
  }


  public static boolean isBasicPersistentAttributeType(@Nullable final PsiType type, final boolean isLob) {
    if (type == null) return false;
    // Checks run from cheapest to costliest. Primitives and their wrappers pass at once.
    if (TypeConversionUtil.isPrimitiveAndNotNullOrWrapper(type)) return true;
    final String canonicalText = type.getCanonicalText();
    // Canonical names are compared exactly, so only these array forms match. For example, "byte[]"
    // passes, while "int[]" is not in the list and is decided by the checks below.
    if (Arrays.asList("java.math.BigInteger", "java.math.BigDecimal", "java.util.Calendar", "java.sql.Date", "java.sql.Time", "java.sql.Timestamp", "java.io.Serializable",
                      "byte[]", "java.lang.Byte[]", "char[]", "java.lang.Character[]").contains(canonicalText)) {
      return true;
    }
    // Blob and Clob count as basic only for attributes marked as LOB.
    if (isLob && ("java.sql.Blob".equals(canonicalText) || "java.sql.Clob".equals(canonicalText))) {
      return true;
    }
    final PsiClass psiClass = type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
    if (psiClass != null) {
      final PsiClass serializableClass = JavaPsiFacade.getInstance(psiClass.getProject()).findClass("java.io.Serializable", ProjectScope.getAllScope(psiClass.getProject()));
      // Any class inheriting Serializable, directly or through its supertypes, is basic. For
      // example, java.lang.String passes here. If Serializable cannot be found in the project
      // scope, this test is skipped.
      if (serializableClass != null && psiClass.isInheritor(serializableClass, true)) {
        return true;
      }
      // An interface that does not extend Serializable, such as java.util.List, is basic only for
      // LOB attributes: true with isLob, false without.
      if (psiClass.isInterface() && isLob) {
        return true;
      }
    }
    return false;
  }

  @NotNull
  public static Collection<? extends PsiMember> getAttributePsiMembers(PersistentAttribute persistentAttribute) {
    final String name = persistentAttribute.getName().getValue();
    if (!StringUtil.isEmpty(name)) {
      final PsiMember getterOrField = persistentAttribute.getPsiMember();
      if (getterOrField != null) {
        final PsiClass psiClass = getterOrField.getContainingClass();
        if (psiClass != null) {
          final PsiMethod getter = PropertyUtil.findPropertyGetter(psiClass, name, false, false);
          final PsiMethod setter = PropertyUtil.findPropertySetter(psiClass, name, false, false);
          // The field lookup also searches superclasses, so an inherited field with the property
          // name is found.
          PsiField field = psiClass.findFieldByName(name, true);
          // When the attribute maps to a getter but no field carries the property name, the field
          // is looked for through PropertyUtil. Failing that, it is taken from a return statement
          // in the getter. For example, getName() { return myName; } for attribute "name" yields
          // the field myName.
          if (getterOrField == getter && field == null) {
            field = PropertyUtil.findPropertyField(psiClass.getProject(), psiClass, name, false);
            if (field == null) {
              final PsiCodeBlock body = getter.getBody();
              if (body != null) {
                // The loop does not stop at the first match, so when several return statements
                // resolve to fields, the last one is used.
                for (PsiStatement statement : body.getStatements()) {
                  if (statement instanceof PsiReturnStatement) {
                    final PsiReturnStatement returnStatement = (PsiReturnStatement)statement;
                    final PsiExpression expr = returnStatement.getReturnValue();
                    if (expr instanceof PsiReferenceExpression) {
                      final PsiReferenceExpression refExpr = (PsiReferenceExpression)expr;
                      final PsiElement fieldElement = refExpr.resolve();
                      if (fieldElement instanceof PsiField) {
                        field = (PsiField)fieldElement;
                      }
                    }
                  }
                }
              }
            }
          }
          final List<PsiMember> elements = new ArrayList<PsiMember>(3);
          ContainerUtil.addIfNotNull(field, elements);
          ContainerUtil.addIfNotNull(setter, elements);
          ContainerUtil.addIfNotNull(getter, elements);
          if (elements != null) return elements;
        }
      }
    }
    final List<? extends PsiMember> list = Collections.emptyList();
    if (list != null) {
      return list;
    }

    throw new IllegalStateException();
  }

  public static boolean isAttributeName(final PsiNameHelper nameHelper, final String name) {
    // Accepts names that are Java identifiers, except "class".
    return nameHelper.isIdentifier(name) && !"class".equals(name);
  }

  @NotNull
  public static List<? extends PersistenceQueryParam> getQueryParams(final PersistenceQuery persistenceQuery) {
    final PsiElement queryElement = getQueryElement(persistenceQuery);
    if (queryElement == null) {
      final List<? extends PersistenceQueryParam> list = Collections.emptyList();
      if (list != null) {
        return list;
      }
    }
    else {
      final Map<String, PsiElement> paramsMap = getQueryParamsMap(queryElement);
      if (paramsMap != null && !paramsMap.isEmpty()) {
        final List<PersistenceQueryParam> list = new ArrayList<PersistenceQueryParam>();
        for (final String name : paramsMap.keySet()) {
          final PsiElement paramElement = paramsMap.get(name);
          // Each parameter has a fixed name and no declared type (AnnotationGenericValue.NULL) and
          // is not backed by an XML tag. Its identifying element is the whole query element, not
          // the parameter's own element. It stays valid only while both the query element and the
          // parameter element are valid.
          final PersistenceQueryParam queryParam = new PersistenceQueryParam() {
            public GenericValue<String> getName() {
              return ReadOnlyGenericValue.getInstance(name);
            }

            public GenericValue<PsiType> getType() {
              return AnnotationGenericValue.NULL;
            }

            public boolean isValid() {
              return queryElement.isValid() && paramElement.isValid();
            }

            public XmlTag getXmlTag() {
              return null;
            }

            public PsiManager getPsiManager() {
              return persistenceQuery.getPsiManager();
            }

            @Nullable
            public Module getModule() {
              return persistenceQuery.getModule();
            }

            @Nullable
            public PsiElement getIdentifyingPsiElement() {
              return queryElement;
            }

            @Nullable
            public PsiFile getContainingFile() {
              return persistenceQuery.getContainingFile();
            }
          };
          list.add(queryParam);
        }
        if (list != null) {
          return list;
        }
      }
      else {
        final List<? extends PersistenceQueryParam> list = Collections.emptyList();
        if (list != null) {
          return list;
        }
      }
    }
    throw new IllegalStateException();
  }

  @Nullable
  public static PsiElement getQueryElement(final PersistenceQuery persistenceQuery) {
    // Finds the PSI element holding the query text. An annotation attribute may give a string
    // literal directly, or a reference to a variable whose initializer is a literal expression. An
    // XML value gives its value element. For example, query = Q with static final String Q =
    // "select ..." yields that literal. An initializer that is not a literal expression, or any
    // other kind of value, gives null.
    final GenericValue<String> query = persistenceQuery == null? null : persistenceQuery.getQuery();
    final PsiElement queryElement;
    if (query instanceof JamAttributeElement) {
      final PsiAnnotationMemberValue psiElement = ((JamAttributeElement)query).getPsiElement();
      if (psiElement instanceof PsiReferenceExpression) {
        final PsiElement element = ((PsiReferenceExpression)psiElement).resolve();
        final PsiExpression initializer = element instanceof PsiVariable? ((PsiVariable)element).getInitializer() : null;
        queryElement = initializer instanceof PsiLiteralExpression ? initializer: null;
      } else if (psiElement instanceof PsiLiteral) {
        queryElement = psiElement;
      } else queryElement = null;
    } else if (query instanceof GenericDomValue) {
      queryElement = DomUtil.getValueElement((GenericDomValue<String>)query);
    }
    else queryElement = null;
    return queryElement;
  }

  @Nullable
  public static Map<String,PsiElement> getQueryParamsMap(PsiElement queryElement) {
    final PsiLanguageInjectionHost hostElement;
    // A literal is already an injection host. For an XML tag, the injected text lives in one of
    // its text elements.
    if (queryElement instanceof PsiLanguageInjectionHost) {
      hostElement = (PsiLanguageInjectionHost) queryElement;
    } else if (queryElement instanceof XmlTag) {
      final XmlText[] textElements = (((XmlTag)queryElement)).getValue().getTextElements();
      // The first text element is the default, and the loop, which never breaks, overwrites it
      // with each non-blank one. For example, with text elements "  ", "select o from Order o" and
      // "  ", the middle element is chosen. A tag with no text elements gives null.
      XmlText foundText = textElements.length > 0 ? textElements[0] : null;
      for (XmlText textElement : textElements) {
        if (textElement.getText().trim().length() > 0) {
          foundText = textElement;
        }
      }
      hostElement = (PsiLanguageInjectionHost)foundText;
    } else hostElement = null;
    if (hostElement != null) {
      // Injection is forced first, so the injected file exists even if the editor has not injected
      // this host yet.
      InjectedLanguageUtil.forceInjectionOnElement(hostElement);
      final List<Pair<PsiElement, TextRange>> injected = InjectedLanguageUtil.getInjectedPsiFiles(hostElement);
      if (injected != null && !injected.isEmpty()) {
        // Only the first injected file is examined, and only a QlFile supplies parameter
        // declarations. Anything else ends with null.
        final PsiElement psiFile = injected.get(0).getFirst();
        if (psiFile instanceof QlFile) {
          return ((QlFile)psiFile).getParameterDeclarations();
        }
      }
    }
    return null;
  }

  public static Collection<String> getCascadeTypes(CascadeType cascadeType) {
    // The modes set in cascadeType are added to an empty EnumSet and then mapped to their display
    // names. Collecting into a set keeps each name once.
    return ContainerUtil.map2Set(CascadeTypeMode.addCascadeTypes(cascadeType, EnumSet.noneOf(CascadeTypeMode.class)), new Function<CascadeTypeMode, String>() {
      public String fun(final CascadeTypeMode cascadeTypeMode) {
        return cascadeTypeMode.getDisplayName();
      }
    });
  }

  /**
   * Walks the references in order and passes every one assignable to referenceClass to the
   * processor. A PsiMultiReference that is not itself of that class is expanded recursively, while
   * one that matches is passed whole. A false from the processor, at any depth, stops the walk and
   * returns false.
   */
  public static <T extends PsiReference> boolean processReferencesOfType(PsiReference[] references, Class<T> referenceClass, Processor<T> processor) {
    for (PsiReference reference : references) {
      //noinspection unchecked
      if (ReflectionCache.isAssignable(referenceClass, reference.getClass())) {
        if (!processor.process((T)reference)) {
          return false;
        }
      }
      else if (reference instanceof PsiMultiReference) {
        if (!processReferencesOfType(((PsiMultiReference)reference).getReferences(), referenceClass, processor)) {
          return false;
        }
      }
    }
    return true;
  }

  @Nullable
  public static <T extends PsiReference> T findReferenceOfType(PsiReference[] references, Class<T> referenceClass) {
    // FindFirstProcessor stops the walk at the first matching reference, including one nested
    // inside a multi-reference. The result is null when none matches.
    CommonProcessors.FindFirstProcessor<T> processor = new CommonProcessors.FindFirstProcessor<T>();
    //noinspection unchecked
    processReferencesOfType(references, referenceClass, processor);
    return processor.getFoundValue();
  }
  
  public static Pair<EditorTextField, QlFile> createQlEditor(final Project project, final String text, final boolean isOneLine, final Language language, final QlModel qlModel, @Nullable Processor<EditorEx> editorConfigurator) {
    // The query text becomes an in-memory file of the given language, and the QL model is attached
    // to it under PERSISTENCE_MODEL_KEY. The editor field is built on that file's document, so
    // edits in the field change qlFile. Both are returned together.
    final QlFile qlFile = (QlFile)PsiFileFactory.getInstance(project).createFileFromText("a.ql", language, text);
    qlFile.putUserData(QlFile.PERSISTENCE_MODEL_KEY, qlModel);
    final EditorTextField jpa2QLTextEditor = new EditorTextField(PsiDocumentManager.getInstance(project).getDocument(qlFile), project, qlFile.getFileType(), false, isOneLine) {
      protected EditorEx createEditor() {
        final EditorEx editorEx = super.createEditor();
        editorEx.setVerticalScrollbarVisible(true);
        // The preferred size is borrowed from a 10-row, 50-column text area, so it scales with the
        // font.
        editorEx.getComponent().setPreferredSize(new JTextArea(10, 50).getPreferredSize());
        if (!isOneLine) {
          // Only multi-line editors get the cut/copy/paste popup.
          editorEx.addEditorMouseListener(EditorActionUtil.createEditorPopupHandler("CutCopyPasteGroup"));
        }
        if (editorConfigurator != null) {
          // The caller's configurator runs last, after the settings above, so it can change any of
          // them.
          editorConfigurator.process(editorEx);
        }
        return editorEx;
      }
      public Object getData(@NonNls String dataId) {
        // Navigation requests are answered with this field's own editor, so navigation can target
        // it.
        if (OpenFileDescriptor.NAVIGATE_IN_EDITOR.is(dataId)) {
          return getEditor();
        }
        return super.getData(dataId);
      }
    };
    jpa2QLTextEditor.setFontInheritedFromLAF(false);
    return Pair.create(jpa2QLTextEditor, qlFile);
  }

  @Nullable
  public static VirtualFile chooseXmlFile(Module module, final ConfigFileMetaData metaData, final Class<?> clazz,
                                  final String newDialogTitle, ConfigFile ... ignoredConfigFiles) {
    // Files of the given config files are collected so the chooser can hide them. Config files
    // with no virtual file are skipped by addIfNotNull.
    final THashSet<VirtualFile> alreadyUsed = new THashSet<VirtualFile>();
    for (ConfigFile ignoredConfigFile : ignoredConfigFiles) {
      ContainerUtil.addIfNotNull(ignoredConfigFile.getVirtualFile(), alreadyUsed);
    }
    return chooseXmlFile(module, metaData.getDefaultVersion().getTemplateName(), clazz, newDialogTitle, alreadyUsed);
  }

  @Nullable
  public static VirtualFile chooseXmlFile(Module module, final String templateName, final Class<?> clazz,
                                  final String newDialogTitle, final Collection<VirtualFile> ignoredConfigFiles) {
    // Returns the first chosen file, or null when the chooser returns nothing.
    return ArrayUtil.getFirstElement(chooseXmlFiles(module, templateName, clazz, newDialogTitle, ignoredConfigFiles, false));
  }

  @NotNull
  public static VirtualFile[] chooseXmlFiles(Module module, final String templateName, final Class<?> clazz,
                             final String newDialogTitle, final Collection<VirtualFile> ignoredConfigFiles, boolean chooseMultipleFiles) {
    // Without configured source roots nothing is offered, and the result is an empty array.
    if (!PackageUtil.checkSourceRootsConfigured(module)) return VirtualFile.EMPTY_ARRAY;
    final ProjectRootManagerEx manager = ProjectRootManagerEx.getInstanceEx(module.getProject());
    final ProjectFileIndex fileIndex = manager.getFileIndex();
    final FileChooserDescriptor descriptor = new FileChooserDescriptor(true, false, false, false, false, chooseMultipleFiles) {
      // Directories stay visible so the tree can be browsed. A file is shown only if it is not
      // ignored by the file index, is of XML type, is not already used, and parses into a root
      // element of clazz.
      public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
        if (fileIndex.isIgnored(file)) return false;
        if (file.isDirectory()) return true;
        if (!file.getFileType().equals(StdFileTypes.XML)) return false;
        if (ignoredConfigFiles.contains(file)) return false;
        return JamCommonUtil.getRootElement(PsiManager.getInstance(module.getProject()).findFile(file), clazz, null) != null;
      }
    };
    final THashSet<Module> modules = new THashSet<Module>();
    // The chooser's roots are the source roots of the modules collected by
    // ModuleUtil.getDependencies for this module.
    ModuleUtil.getDependencies(module, modules);
    descriptor.setRoots(ContainerUtil.concat(ContainerUtil.map(modules, new Function<Module, List<VirtualFile>>() {
      public List<VirtualFile> fun(Module o) {
        final VirtualFile[] roots = ModuleRootManager.getInstance(o).getSourceRoots();
        return Arrays.asList(roots);
      }
    })));
    descriptor.setIsTreeRootVisible(true);
    descriptor.putUserData(LangDataKeys.MODULE_CONTEXT, module);
    descriptor.setTitle(newDialogTitle);
    descriptor.putUserData(FileChooserKeys.NEW_FILE_TYPE, StdFileTypes.XML);
    final FileTemplate template = FileTemplateManager.getInstance().getJ2eeTemplate(templateName);
    // New files created from the dialog start from the J2EE template's text, or from empty text
    // when the template does not exist.
    descriptor.putUserData(FileChooserKeys.NEW_FILE_TEMPLATE_TEXT, template == null ? "" : template.getText());
    return FileChooser.chooseFiles(module.getProject(), descriptor);
  }

  @Nullable
  public static <T> T getOrChooseElement(final Module module, final ConfigFileContainer descriptorsContainer, final ConfigFileMetaData metaData,
                                         final Class<T> clazz, final String newDialogTitle, final boolean forceNew) {
    // With forceNew, or when nothing is configured yet, the user picks or creates a file, and the
    // pick is registered in the container's configuration. Otherwise the configured file is used,
    // and it is created when its URL points at no file yet. The result is the root element of
    // clazz in that file, or null when no file is obtained.
    final ConfigFile configFile = descriptorsContainer.getConfigFile(metaData);
    final VirtualFile virtualFile;
    if (forceNew || configFile == null) {
      virtualFile = chooseXmlFile(module, metaData, clazz, newDialogTitle, descriptorsContainer.getConfigFiles());
      if (virtualFile != null) {
        descriptorsContainer.getConfiguration().addConfigFile(metaData, virtualFile.getUrl());
      }
    }
    else {
      final ConfigFile finalConfigFile = configFile;
      virtualFile = configFile.getVirtualFile() != null? configFile.getVirtualFile() :
                    ApplicationManager.getApplication().runWriteAction(new Computable<VirtualFile>() {
        @Nullable
        public VirtualFile compute() {
          return ConfigFileFactory.getInstance().createFile(module.getProject(), finalConfigFile.getUrl(), metaData.getDefaultVersion(), false);
        }
      });
    }
    if (virtualFile == null) return null;
    final PsiFile psiFile = PsiManager.getInstance(module.getProject()).findFile(virtualFile);
    return JamCommonUtil.getRootElement(psiFile, clazz, module);
  }

  public static AttributeType getAttributeType(final PersistentAttribute domAttr) {
    return AttributeType.getAttributeType(domAttr);
  }

  @Nullable
  public static PersistenceInheritanceType getPersistenceInheritanceType(InheritanceType type) {
    // A null type maps to null. Each known inheritance strategy maps to the constant of the same
    // name, and any other value fails with an AssertionError.
    if (type == null) return null;
    switch (type) {
      case JOINED: return PersistenceInheritanceType.JOINED;
      case SINGLE_TABLE: return PersistenceInheritanceType.SINGLE_TABLE;
      case TABLE_PER_CLASS: return PersistenceInheritanceType.TABLE_PER_CLASS;
      default:
        throw new AssertionError(type);
    }
  }

  @Nullable
  public static String findPersistenceUnitProperty(@NotNull PersistencePackage persistenceUnit, @NotNull String propertyKey, @Nullable String xmlPropertyKey) {
    final Properties properties = persistenceUnit.getModelHelper().getPersistenceUnitProperties();
    // Returns the value of the first key equal to either propertyKey or xmlPropertyKey.
    // stringPropertyNames has no defined order, so when both keys are present either value may be
    // returned.
    for (String key : properties.stringPropertyNames()) {
      if (Comparing.equal(propertyKey, key) || Comparing.equal(xmlPropertyKey, key)) {
        return properties.getProperty(key);
      }
    }
    return null;
  }

  public static Property setPersistenceUnitProperty(@NotNull PersistenceUnit persistenceUnit, @NotNull String propertyKey, @Nullable String xmlPropertyKey, final String value) {
    Property toSet = null;
    // Reuses the first existing property named by either key, keeping its name. For example, an
    // entry under xmlPropertyKey just gets the new value. When none matches, a new property is
    // added under propertyKey.
    for (Property property : persistenceUnit.getProperties().getProperties()) {
      final String key = property.getName().getValue();
      if (Comparing.strEqual(propertyKey, key) || Comparing.strEqual(xmlPropertyKey, key)) {
        toSet = property;
        break;
      }
    }
    if (toSet == null) {
      toSet = persistenceUnit.getProperties().addProperty();
      toSet.getName().setStringValue(propertyKey);
    }
    toSet.getValue().setStringValue(value);
    return toSet;
  }

  public static boolean isHibernateProvider(final Project project, VirtualFile file) {
    // A file outside any module is not Hibernate-backed. Otherwise each persistence facet of the
    // module and its dependencies counts if it uses HQL, or if it is a JPA facet whose descriptor
    // names a Hibernate provider.
    final Module module = ProjectRootManager.getInstance(project).getFileIndex().getModuleForFile(file);
    if (module == null) return false;
    final List<PersistenceFacet> persistenceFacets = PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module);
    if (persistenceFacets.isEmpty()) return false;
    for (PersistenceFacet facet : persistenceFacets) {
      if (facet.getQlLanguage() == JpqlLanguage.HQL) return true;
      if (facet instanceof JpaFacet && isHibernateProvider((JpaFacet)facet)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Provider class names beginning with this package prefix count as Hibernate.
   */
  @NonNls public static final String HIBERNATE_PREFIX = "org.hibernate.";

  public static boolean isHibernateProvider(final JpaFacet facet) {
    // Only the facet's own persistence root is scanned, not the merged root used by
    // getPersistenceUnits. A facet without a root is not Hibernate-backed.
    final Persistence persistence = facet.getPersistenceRoot();
    if (persistence != null) {
      for (final PersistenceUnit persistenceUnit : persistence.getPersistenceUnits()) {
        if (isHibernateProvider(persistenceUnit)) return true;
      }
    }
    return false;
  }

  public static boolean isHibernateProvider(PersistencePackage persistenceUnit) {
    // A null unit or a missing provider name gives false. For example, a provider
    // "org.hibernate.SomeProvider" gives true.
    final String provider = persistenceUnit == null ? null : persistenceUnit.getModelHelper().getPersistenceProviderName();
    return provider != null && provider.startsWith(HIBERNATE_PREFIX);
  }

  public static boolean isHibernateProvider(final PersistenceClassRole persistenceRole) {
    // A role counts as Hibernate when its facet uses HQL, or when its unit names a Hibernate
    // provider.
    return persistenceRole.getFacet().getQlLanguage() == JpqlLanguage.HQL || isHibernateProvider(persistenceRole.getPersistenceUnit());
  }

  @Nullable
  public static JpaImplementationProvider findJpaProvider(@Nullable PersistenceFacet persistenceFacet, PersistencePackage persistenceUnit) {
    // Providers are tried in this order: an extension whose provider class name equals the unit's
    // provider, then the first extension reporting isConfiguredFor, then the default provider
    // named in facet configuration. A null unit gives null.
    if (persistenceUnit == null) return null;
    final JpaImplementationProvider[] jpaImplementationProviders = Extensions.getExtensions(JpaImplementationProvider.EP_NAME);
    final String providerClass = persistenceUnit.getModelHelper().getPersistenceProviderName();
    if (providerClass != null) {
      for (JpaImplementationProvider jpaImplementationProvider : jpaImplementationProviders) {
        if (providerClass.equals(jpaImplementationProvider.getProviderClassName())) {
          return jpaImplementationProvider;
        }
      }
    }
    for (JpaImplementationProvider jpaImplementationProvider : jpaImplementationProviders) {
      if (jpaImplementationProvider.isConfiguredFor(persistenceUnit)) {
        return jpaImplementationProvider;
      }
    }
    if (persistenceFacet instanceof JpaFacet) {
      // For a JPA facet, the facet's own default provider decides, and a null result here is
      // returned without looking at other facets.
      return JpaFrameworkSupportProvider.findProviderByName(((JpaFacet)persistenceFacet).getConfiguration().getDefaultJPAProviderName());
    }
    else {
      // For other facet kinds, the first JPA facet that shares this unit and has a resolvable
      // default provider is used. If none qualifies, the result is null.
      final List<PersistenceFacet> persistenceFacets = PersistenceHelper.getHelper().getSharedModelBrowser().getPersistenceFacets(persistenceUnit);
      for (PersistenceFacet facet : persistenceFacets) {
        if (!(facet instanceof JpaFacet)) continue;
        final JpaImplementationProvider implementationProvider = JpaFrameworkSupportProvider.findProviderByName(((JpaFacet)facet).getConfiguration().getDefaultJPAProviderName());
        if (implementationProvider != null) return implementationProvider;
      }
      return null;
    }
  }
  public static PsiType getAttributeTypeOrDefault(PersistentAttribute attributeBase) {
    // The attribute's own type is preferred. When it is absent, the attribute kind's default type
    // is used.
    PsiType type = attributeBase.getPsiType();
    if (type != null) {
      return type;
    }
    return AttributeType.getAttributeType(attributeBase).getDefaultPsiType(attributeBase);
  }

  @Nullable
  public static JavaTypeInfo getSubstitutedTypeInfo(PersistentAttribute attribute, PersistenceModelBrowser modelBrowser, Boolean forceMapKey) {
    final PsiMember psiMember = attribute.getPsiMember();
    if (psiMember == null) return null;
    final PsiElementFactory elementFactory = JavaPsiFacade.getElementFactory(psiMember.getProject());
    final PsiType type = PropertyUtil.getPropertyType(psiMember);
    JavaTypeInfo info = PersistenceCommonUtil.getTypeInfo(type);
    PsiType substitutionMapKey = null;
    if (!Boolean.FALSE.equals(forceMapKey)) {
      if (info.containerType != JavaContainerType.MAP ) {
        if (Boolean.TRUE.equals(forceMapKey)) return null;
      } else {
        final GenericValue<PsiClass> mapKeyClass = attribute.getAttributeModelHelper().getMapKeyClass();
        final PsiClass mapKeyClassValue = mapKeyClass.getValue();
        // An explicit map key class is used only when it is a real class, not a type parameter.
        if (mapKeyClassValue != null && !(mapKeyClassValue instanceof PsiTypeParameter)) {
          substitutionMapKey = elementFactory.createType(mapKeyClassValue);
        }
      }
    }
    PsiType substitutionTarget = null;
    if (attribute instanceof PersistentRelationshipAttribute) {
      PersistentRelationshipAttribute relAttr = (PersistentRelationshipAttribute)attribute;
      final GenericValue<PsiClass> targetEntityClass = relAttr.getTargetEntityClass();
      final PsiClass targetEntityClassValue = targetEntityClass.getValue();
      if (targetEntityClassValue != null) {
        substitutionTarget = elementFactory.createType(targetEntityClassValue);
        final PersistentObject targetEntity = modelBrowser.queryPersistentObjects(targetEntityClassValue, PersistenceClassRoleEnum.ENTITY).findFirst();
        if (!Boolean.FALSE.equals(forceMapKey) && info.containerType == JavaContainerType.MAP) {
          final GenericValue<PersistentAttribute> mapKey = relAttr.getAttributeModelHelper().getMapKey();
          final PersistentAttribute mapKeyValue = mapKey.getValue();
          // A named map-key attribute supplies its own type. An annotation map key whose attribute
          // is missing from an existing annotation falls back to the target entity's primary key
          // class. For example, @MapKey with no name on a Map of Order entities gives Order's
          // primary key class. Otherwise no key substitution happens.
          final PsiType mapKeyType = mapKeyValue != null ?
                                     mapKeyValue.getPsiType() :
                                     targetEntity instanceof PersistentEntityBase && mapKey instanceof JamAttributeElement &&
                                     ((JamAttributeElement)mapKey).getPsiElement() == null &&
                                     ((JamAttributeElement)mapKey).getParentAnnotationElement().getPsiElement() != null ?
                                     PersistenceCommonUtil.getPrimaryKeyClass((PersistentEntityBase)targetEntity, modelBrowser) :
                                     null;
          if (mapKeyType != null) substitutionMapKey = mapKeyType;
        }
      }
    } else if (attribute instanceof PersistentCollectionAttribute){
      final GenericValue<PsiType> componentType = ((PersistentCollectionAttribute)attribute).getComponentType();
      // For element collections, the component type replaces the element type. A null component
      // leaves the target unset.
      substitutionTarget = componentType.getValue();
    }
    if (substitutionMapKey != null || substitutionTarget != null) {
      // JavaTypeInfo stores the element or value type at index 0 and the map key at index 1. The
      // key is written only when the map actually has two parameters.
      if (substitutionMapKey != null && info.containerType == JavaContainerType.MAP && info.parameters.length > 1) {
        info.parameters[1] = substitutionMapKey;
      }
      if (substitutionTarget != null) {
        if (JavaContainerType.isCollectionOrMap(info.containerType) && info.parameters.length > 0) {
          info.parameters[0] = substitutionTarget;
        } else {
          // For a member that is not a collection or map, or has no type parameters, the info is
          // rebuilt with the same container type and the target as its only type. For example, a
          // single-valued relationship field becomes typed as the target entity.
          info = new JavaTypeInfo(info.containerType, substitutionTarget);
        }
      }
    }
    return info;
  }

  public static PersistencePackage createStableUnit(final Project project, final PersistencePackageAsVirtualFile file) {
    // Builds a stable DOM value that is recreated through file.findElement whenever the validity
    // check fails. Each validity check also copies the package's current non-empty name into the
    // file, so the file's name follows renames. The check assumes the file is a
    // PersistencePackageAsVirtualFileImpl.
    return DomManager.getDomManager(project).createStableValue(new NullableFactory<PersistencePackage>() {
      public PersistencePackage create() {
        return file.findElement();
      }
    }, new Condition<PersistencePackage>() {
      public boolean value(PersistencePackage persistencePackage) {
        final boolean valid = persistencePackage.isValid();
        final String name = valid ? persistencePackage.getName().getValue() : null;
        if (StringUtil.isNotEmpty(name)) {
          ((PersistencePackageAsVirtualFileImpl)file).setElementName(name);
        }
        return valid;
      }
    });
  }
}
