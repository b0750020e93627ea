/*
 * Edits an orm.xml mapping file for the persistence UI and offers one create action each for
 * entities, mapped superclasses and embeddables. Each action pairs an XML element class with the
 * JAM meta of its annotated counterpart. getOrCreateModelObject returns an existing element of the
 * same kind for a class, or adds a new one to the file. addEntity also writes the entity name when
 * it differs from the class name.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.xml.persistence.mapping.Embeddable;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.mapping.MappedSuperclass;
import com.intellij.javaee.model.xml.persistence.mapping.PersistentObjectBase;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.model.annotations.mapping.EmbeddableImpl;
import com.intellij.jpa.model.annotations.mapping.EntityImpl;
import com.intellij.jpa.model.annotations.mapping.MappedSuperclassImpl;
import com.intellij.javaee.model.xml.persistence.mapping.Entity;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiNameHelper;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.JavaeeIcons;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Manipulator of an orm.xml file: new entities, mapped superclasses and embeddables get a class
 * and an element naming it in the file.
 */
public class JpaDomMappingsManipulator extends JpaMappingsManipulatorBase<EntityMappings> {
  public JpaDomMappingsManipulator(final EntityMappings target) {
    super(target);
  }

  public List<PersistenceAction> getCreateActions() {
    // Three actions in a fixed order: entity, mapped superclass, embeddable. Each carries the
    // element class that getOrCreateModelObject dispatches on and the JAM meta of the annotated
    // counterpart.
    return Arrays.<PersistenceAction>asList(
      new MyObjectAction<Entity>(this, JpaMessages.message("action.name.create.persistent.entity"), JavaeeIcons.ENTITY_ICON,
                                 Entity.class, EntityImpl.ENTITY_META, JpaMessages.message("persistence.entity.type")),
      new MyObjectAction<MappedSuperclass>(this, JpaMessages.message("action.name.create.mappedsuperclass"),
                                           JavaeeIcons.MAPPED_SUPERCLASS_ICON, MappedSuperclass.class,
                                           MappedSuperclassImpl.MAPPED_SUPERCLASS_META,
                                           JpaMessages.message("persistence.mappedsuperclass.type")),
      new MyObjectAction<Embeddable>(this, JpaMessages.message("action.name.create.embeddable"), JavaeeIcons.EMBEDDABLE_ICON,
                                     Embeddable.class, EmbeddableImpl.EMBEDDABLE_META,
                                     JpaMessages.message("persistence.embeddable.type")));
  }

  @Nullable
  public Entity addEntity(final PsiDirectory directory,
                         final PersistencePackage unit,
                         final String shortClassName,
                         final String entityName) throws IncorrectOperationException {
    // A null result from the base call skips the name step and is returned as is.
    final Entity entity = addPersistentObject(directory, unit, Entity.class, EntityImpl.ENTITY_META, shortClassName);
    // As for annotations, the name is written only when it differs from the short class name.
    if (entity != null && StringUtil.isNotEmpty(entityName) && !Comparing.equal(entityName, PsiNameHelper.getShortClassName(shortClassName))) {
      // For example, shortClassName Order with entityName Order writes nothing, while entityName
      // Purchase writes Purchase. An empty or null entityName never writes, and a qualified
      // com.shop.Order is compared by its short part, Order.
      entity.getName().setStringValue(entityName);
    }
    return entity;
  }

  /**
   * Reuses the element of the file that already names psiClass, else adds one of the kind asked.
   */
  @Nullable
  protected <T> T getOrCreateModelObject(final com.intellij.persistence.model.PersistencePackage unit,
                                         final Class<T> aClass, final JamClassMeta<?> jamMeta, final PsiClass psiClass) {
    final EntityMappings mappings = getManipulatorTarget();
    // Gathers all three element kinds into one list, so a single loop finds a match of whichever
    // kind was asked for.
    final List<PersistentObjectBase> existing = new ArrayList<PersistentObjectBase>();
    existing.addAll(mappings.getEntities());
    existing.addAll(mappings.getMappedSuperclasses());
    existing.addAll(mappings.getEmbeddables());
    for (PersistentObjectBase object : existing) {
      // Both kind and class must match. If the file names the class only as an embeddable, a
      // request for an entity does not match it and gets a new element beside it.
      if (aClass.isInstance(object) && psiClass.equals(object.getClazz().getValue())) {
        return aClass.cast(object);
      }
    }
    final PersistentObjectBase result;
    if (aClass == Entity.class) {
      result = mappings.addEntity();
    }
    else if (aClass == MappedSuperclass.class) {
      result = mappings.addMappedSuperclass();
    }
    else if (aClass == Embeddable.class) {
      result = mappings.addEmbeddable();
    }
    else {
      // An unsupported kind adds nothing to the file and yields null.
      return null;
    }
    // The new element is bound to psiClass here, so the next request for the same kind and class
    // finds and reuses it.
    result.getClazz().setValue(psiClass);
    return aClass.cast(result);
  }
}
