/*
 * Gives a module-wide, annotation-only view of JPA mappings. Entities, embeddables and mapped
 * superclasses are JAM class elements found under each meta's root annotations in the module
 * scope, while entity listeners come from a class set cached in the project's user data and
 * filtered to the module. Package, named queries, default listeners and declared access are not
 * defined by annotations here and return empty, NULL or null values. The object is its own model
 * helper, whose getPersistent* methods forward to the plain getters, and it also builds PsiClass
 * conditions that select the classes of a persistence unit.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.common.persistence.mapping.EntityListener;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerSet;
import com.intellij.javaee.model.common.persistence.mapping.EntityMappings;
import com.intellij.jpa.JpaProjectComponent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EntityMappingsImpl extends CommonModelElement.ModuleBase implements JamEntityMappings, PersistenceMappingsModelHelper {
  private final Module myModule;

  public EntityMappingsImpl(@NotNull final Module module) {
    myModule = module;
  }

  @NotNull
  public Module getModule() {
    final Module module = myModule;
    assert module != null;
    return module;
  }

  private JamService getJamService() {
    return JamService.getJamService(myModule.getProject());
  }

  private GlobalSearchScope getScope() {
    // Covers the module with its dependencies and libraries; the false flag leaves test sources
    // out, unlike the scope in getEntityListeners, which uses the one-argument overload.
    return GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(myModule, false);
  }

  @NotNull
  public PersistenceMappingsModelHelper getModelHelper() {
    return this;
  }

  public GenericValue<PsiPackage> getPackage() {
    // Annotations declare no package here, so the NULL generic value is returned instead of null.
    return AnnotationGenericValue.NULL;
  }

  public List<NamedQueryBaseImpl.NamedImpl> getNamedQueries() {
    return Collections.emptyList();
  }

  public List<NamedQueryBaseImpl.NativeImpl> getNamedNativeQueries() {
    return Collections.emptyList();
  }

  public EntityListenerSet getDefaultEntityListeners() {
    // A new empty set is built on each call, since no default listeners are gathered from
    // annotations here.
    return new MyEntityListenerSet();
  }

  public List<EntityListenerImpl> getEntityListeners() {
    final GlobalSearchScope searchScope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(myModule);
    final ArrayList<EntityListenerImpl> result = new ArrayList<EntityListenerImpl>();
    // Candidate classes come from a value cached in the project's user data; if the key is not set
    // yet, getValue is called on null and throws.
    for (PsiClass psiClass : myModule.getProject().getUserData(JpaProjectComponent.ENTITY_LISTENER_CLASSES_KEY).getValue()) {
      // Classes whose files lie outside the module, its dependencies and libraries are skipped.
      if (!searchScope.contains(psiClass.getContainingFile().getVirtualFile())) continue;
      // The meta can return null for a class it does not model; such classes are dropped rather
      // than added as null entries.
      ContainerUtil.addIfNotNull(EntityListenerImpl.ENTITY_LISTENER_META.getJamElement(psiClass), result);
    }

    return result;
  }

  public List<EntityImpl> getEntities() {
    return getClassElements(EntityImpl.ENTITY_META);
  }

  public List<EmbeddableImpl> getEmbeddables() {
    return getClassElements(EmbeddableImpl.EMBEDDABLE_META);
  }

  public List<MappedSuperclassImpl> getMappedSuperclasses() {
    return getClassElements(MappedSuperclassImpl.MAPPED_SUPERCLASS_META);
  }

  /**
   * Collects elements once per root annotation of the meta and concatenates the lists, e.g. a meta
   * with two root annotations yields the elements of the first followed by those of the second.
   */
  private <T extends JamElement> List<T> getClassElements(final JamClassMeta<T> meta) {
    return ContainerUtil.concat(meta.getRootAnnotations(), new Function<JamAnnotationMeta, Collection<? extends T>>() {
      public Collection<? extends T> fun(JamAnnotationMeta annotationMeta) {
        return getJamService().getJamClassElements(meta, annotationMeta.getAnnoName(), getScope());
      }
    });
  }

  /**
   * A class is accepted when its qualified name is listed, its package is listed, or its file lies
   * inside a listed jar; the search scope is consulted only when all three collections are null or
   * empty.
   */
  public static Condition<PsiClass> createUnitMappingsCondition(@Nullable final GlobalSearchScope searchScope,
                                                                @Nullable final Collection<String> classNames,
                                                                final Collection<String> jarNames,
                                                                final Collection<String> packageNames) {

    return new Condition<PsiClass>() {
      public boolean value(final PsiClass aClass) {
        // Example: classNames holds a.X and the other lists are empty. A class b.Y inside the
        // scope is still rejected, because allEmpty is false and the scope fallback never applies.
        if (aClass == null) return false;

        final String qName = aClass.getQualifiedName();
        if (classNames != null && classNames.contains(qName)) return true;

        if (packageNames != null && !packageNames.isEmpty()) {
          final PsiDirectory psiDirectory = aClass.getContainingFile().getContainingDirectory();
          // A class whose file has no directory cannot match by package.
          final PsiPackage aPackage = psiDirectory == null ? null : JavaDirectoryService.getInstance().getPackage(psiDirectory);
          if (aPackage != null && packageNames.contains(aPackage.getQualifiedName())) return true;
        }

        final VirtualFile virtualFile = aClass.getContainingFile().getVirtualFile();
        if (jarNames != null && !jarNames.isEmpty()) {
          final JarFileSystem jarFileSystem = JarFileSystem.getInstance();
          // Only files inside the jar file system are checked, and the jar is matched by its file
          // name alone, e.g. lib.jar, not by path.
          if (virtualFile != null && virtualFile.getFileSystem() == jarFileSystem) {
            final VirtualFile jarFile = jarFileSystem.getVirtualFileForJar(virtualFile);
            if (jarFile != null && (jarNames.contains(jarFile.getName()))) return true;
          }
        }

        if (allEmpty(classNames, packageNames, jarNames) && searchScope != null && searchScope.contains(virtualFile)) return true;

        return false;
      }
    };
  }

  /**
   * True when every collection is null or empty, and also when called with no collections at all.
   */
  public static boolean allEmpty(Collection<String> ... collections) {
    for (Collection<String> collection : collections) {
      if (collection != null && !collection.isEmpty()) return false;
    }
    return true;
  }

  public EntityMappings createCustomMappings(Condition<PsiClass> condition) {
    // Wraps this model with the given filter; building it runs no search.
    return new ScopedEntityMappingsImpl(this, condition);
  }

  public PropertyMemberType getDeclaredAccess() {
    // No access type is declared at this level in annotation mode, so null is returned.
    return null;
  }

  @NotNull
  public List<? extends PersistenceListener> getPersistentListeners() {
    final List<EntityListenerImpl> entityListeners = getEntityListeners();
    assert entityListeners != null;
    return entityListeners;
  }

  @NotNull
  public List<EntityImpl> getPersistentEntities() {
    final List<EntityImpl> entities = getEntities();
    assert entities != null;
    return entities;
  }

  @NotNull
  public List<MappedSuperclassImpl> getPersistentSuperclasses() {
    final List<MappedSuperclassImpl> mappedSuperclasses = getMappedSuperclasses();
    assert mappedSuperclasses != null;
    return mappedSuperclasses;
  }

  @NotNull
  public List<EmbeddableImpl> getPersistentEmbeddables() {
    final List<EmbeddableImpl> embeddables = getEmbeddables();
    assert embeddables != null;
    return embeddables;
  }

  /**
   * Always empty listener set, tied to the enclosing mappings' module.
   */
  private class MyEntityListenerSet extends CommonModelElement.ModuleBase implements EntityListenerSet, JamElement {
    public List<? extends EntityListener> getEntityListeners() {
      return Collections.emptyList();
    }

    @NotNull
    public Module getModule() {
      final Module module = EntityMappingsImpl.this.getModule();
      assert module != null;
      return module;
    }
  }

}
