/*
 * Adapts the XML entity-mappings root to the generic persistence model. The class acts as its own
 * model helper, and its persistent-* accessors return the element lists unchanged. Entity
 * listeners from the unit defaults, each entity and each mapped superclass are merged into one
 * list keyed by listener class. The declared access element is translated into a member type.
 */
package com.intellij.jpa.model.xml.impl.mapping;

import com.intellij.javaee.model.common.persistence.mapping.EntityListenerSet;
import com.intellij.javaee.model.xml.impl.RootBaseImpl;
import com.intellij.javaee.model.xml.persistence.mapping.AccessType;
import com.intellij.javaee.model.xml.persistence.mapping.Entity;
import com.intellij.javaee.model.xml.persistence.mapping.EntityListener;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.mapping.MappedSuperclass;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentSuperclass;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class EntityMappingsImpl extends RootBaseImpl implements EntityMappings, PersistenceMappingsModelHelper {

  /**
   * Returns the instance itself, because the class implements PersistenceMappingsModelHelper
   * directly.
   */
  @NotNull
  public PersistenceMappingsModelHelper getModelHelper() {
    return this;
  }

  /**
   * FIELD maps to FIELD and PROPERTY maps to GETTER; an unset value or any other value gives null,
   * so callers must handle null.
   */
  public PropertyMemberType getDeclaredAccess() {
    final AccessType accessType = getAccess().getValue();
    return accessType == AccessType.FIELD ? PropertyMemberType.FIELD : (accessType == AccessType.PROPERTY ? PropertyMemberType.GETTER : null);
  }

  @NotNull
  public List<? extends PersistenceListener> getPersistentListeners() {
    return getEntityListeners();
  }

  @NotNull
  public List<? extends PersistentEntity> getPersistentEntities() {
    return getEntities();
  }

  @NotNull
  public List<? extends PersistentSuperclass> getPersistentSuperclasses() {
    return getMappedSuperclasses();
  }

  @NotNull
  public List<? extends PersistentEmbeddable> getPersistentEmbeddables() {
    return getEmbeddables();
  }

  /**
   * Reads only the unit-wide defaults block; listeners on entities and mapped superclasses are
   * added by getEntityListeners.
   */
  public EntityListenerSet getDefaultEntityListeners() {
    return getPersistenceUnitMetadata().getPersistenceUnitDefaults().getEntityListeners();
  }

  public List<EntityListener> getEntityListeners() {
    // Keyed by resolved listener class, so a class listed in several places yields one entry; the
    // processor always returns true, so every list is walked to its end.
    final Map<PsiClass, EntityListener> result = new HashMap<PsiClass, EntityListener>();
    final Processor<EntityListener> processor = new Processor<EntityListener>() {
      public boolean process(final EntityListener entityListener) {
        final PsiClass clazz = entityListener.getClazz().getValue();
        // A listener whose class does not resolve to a PsiClass is left out of the result.
        if (clazz != null) {
          result.put(clazz, entityListener);
        }
        return true;
      }
    };
    // Defaults are processed first, then entities, then mapped superclasses; for a duplicate class
    // the later put wins. For example, a listener class named in the defaults and again in an
    // entity ends up as the entity's element.
    ContainerUtil.process(getPersistenceUnitMetadata().getPersistenceUnitDefaults().getEntityListeners().getEntityListeners(), processor);
    for (Entity entity : getEntities()) {
      ContainerUtil.process(entity.getEntityListeners().getEntityListeners(), processor);
    }
    for (MappedSuperclass superclass : getMappedSuperclasses()) {
      ContainerUtil.process(superclass.getEntityListeners().getEntityListeners(), processor);
    }
    // The order comes from the HashMap, not from the document.
    return new ArrayList<EntityListener>(result.values());
  }
}
