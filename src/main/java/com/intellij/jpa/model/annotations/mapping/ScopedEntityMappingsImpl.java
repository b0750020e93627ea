/*
 * Exposes a view of an EntityMappingsImpl limited to the classes a PsiClass condition accepts.
 * Entities and mapped superclasses are filtered by a cached inheritance condition that keeps
 * matching classes plus every recorded superclass of a matching entity, so in-scope entities keep
 * their mapped ancestors. Listeners, embeddables, package and declared access come from the
 * wrapped mappings unfiltered, while the named query lists are always empty. The inheritance
 * condition is rebuilt when the Java structure changes.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerSet;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Condition;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentSuperclass;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;

import gnu.trove.THashSet;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ScopedEntityMappingsImpl extends CommonModelElement.ModuleBase implements JamEntityMappings, PersistenceMappingsModelHelper {

  private final Condition<PsiClass> myCondition;
  private final EntityMappingsImpl myEntityMappings;

  /**
   * Cached because building it walks the superclass chain of every entity in the wrapped mappings.
   */
  private final CachedValue<Condition<PersistentObjectImpl>> myInheritanceCondition;
  
  protected ScopedEntityMappingsImpl(final EntityMappingsImpl entityMappings, final Condition<PsiClass> condition) {
    myEntityMappings = entityMappings;
    myCondition = condition;
    // Keyed to JAVA_STRUCTURE_MODIFICATION_COUNT, so changes to class hierarchies or to the entity
    // set rebuild the set of allowed superclass names.
    myInheritanceCondition = CachedValuesManager.getManager(entityMappings.getModule().getProject()).createCachedValue(new CachedValueProvider<Condition<PersistentObjectImpl>>() {
      public Result<Condition<PersistentObjectImpl>> compute() {
        return new Result<Condition<PersistentObjectImpl>>(createInheritanceConditionInner(), PsiModificationTracker.JAVA_STRUCTURE_MODIFICATION_COUNT);
      }
    }, false);
  }

  public Condition<PsiClass> getCondition() {
    return myCondition;
  }

  @NotNull
  public Module getModule() {
    return myEntityMappings.getModule();
  }

  public EntityMappingsImpl getEntityMappings() {
    return myEntityMappings;
  }

  /**
   * Both query lists are empty regardless of what the wrapped mappings declare.
   */
  public List<NamedQueryBaseImpl.NamedImpl> getNamedQueries() {
    return Collections.emptyList();
  }

  public List<NamedQueryBaseImpl.NativeImpl> getNamedNativeQueries() {
    return Collections.emptyList();
  }

  public EntityListenerSet getDefaultEntityListeners() {
    return myEntityMappings.getDefaultEntityListeners();
  }

  public List<EntityListenerImpl> getEntityListeners() {
    return myEntityMappings.getEntityListeners();
  }

  public List<EntityImpl> getEntities() {
    return ContainerUtil.findAll(myEntityMappings.getEntities(), myInheritanceCondition.getValue());
  }

  public List<EmbeddableImpl> getEmbeddables() {
    // Embeddables are returned as is, without applying the scope condition.
    return myEntityMappings.getEmbeddables();
  }

  public List<MappedSuperclassImpl> getMappedSuperclasses() {
    return ContainerUtil.findAll(myEntityMappings.getMappedSuperclasses(), myInheritanceCondition.getValue());
  }

  // Accepts objects matching the scope condition plus the superclasses of in-scope entities.
  private Condition<PersistentObjectImpl> createInheritanceConditionInner() {
    final THashSet<String> classNames = new THashSet<String>();
    for (EntityImpl entity : myEntityMappings.getEntities()) {
      final PsiClass psiClass = entity.getPsiClass();
      if (psiClass != null && myCondition.value(psiClass)) {
        // The walk stops at the first name already recorded, since that chain was already added by
        // an earlier entity; for example, once A's walk has recorded Base and the ancestors above
        // it, B extending Base stops at Base. A class with a null qualified name also ends the
        // walk, leaving the ancestors above it unrecorded.
        for (PsiClass current : JamCommonUtil.getSuperClassList(psiClass)) {
          final String qName = current.getQualifiedName();
          if (qName == null || !classNames.add(qName)) {
            break;
          }
        }
      }
    }
    return new Condition<PersistentObjectImpl>() {
      public boolean value(final PersistentObjectImpl persistentObject) {
        final PsiClass psiClass = persistentObject.getPsiClass();
        // Objects without a PsiClass are always rejected; the rest pass on the scope condition
        // itself or on a recorded superclass name.
        return psiClass != null && (myCondition.value(psiClass) || classNames.contains(psiClass.getQualifiedName()));
      }
    };
  }

  public @NotNull PersistenceMappingsModelHelper getModelHelper() {
    return this;
  }

  public GenericValue<PsiPackage> getPackage() {
    return myEntityMappings.getPackage();
  }

  public PropertyMemberType getDeclaredAccess() {
    return myEntityMappings.getDeclaredAccess();
  }

  public @NotNull List<? extends PersistenceListener> getPersistentListeners() {
    return getEntityListeners();
  }

  public @NotNull List<? extends PersistentEntity> getPersistentEntities() {
    return getEntities();
  }

  public @NotNull List<? extends PersistentSuperclass> getPersistentSuperclasses() {
    return getMappedSuperclasses();
  }

  public @NotNull List<? extends PersistentEmbeddable> getPersistentEmbeddables() {
    return getEmbeddables();
  }
}
