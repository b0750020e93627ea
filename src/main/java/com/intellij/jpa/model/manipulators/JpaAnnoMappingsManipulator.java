/*
 * Creates annotation-mapped JPA classes (entities, mapped superclasses, embeddables and entity
 * listeners) and reads each back as its JAM model object through a JamClassMeta. getCreateActions
 * exposes one UI action per kind: MyAnnoObjectAction for the three persistent object kinds and
 * MyListenerAction for listeners. The add methods delegate to addPersistentObject with the
 * matching class and meta, and addEntity also sets an explicit entity name when one is needed.
 * getOrCreateModelObject first registers the class with its persistence unit, except for
 * listeners, and then returns the JAM element. MyAnnoObjectAction widens the affected elements to
 * the unit when it only accepts listed classes.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.model.annotations.mapping.EmbeddableImpl;
import com.intellij.jpa.model.annotations.mapping.EntityImpl;
import com.intellij.jpa.model.annotations.mapping.EntityListenerImpl;
import com.intellij.jpa.model.annotations.mapping.JamEntityMappings;
import com.intellij.jpa.model.annotations.mapping.MappedSuperclassImpl;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistenceUnitManipulator;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameHelper;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.JavaeeIcons;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type argument fixes the target as JamEntityMappings; MyAnnoObjectAction reads it back
 * through getManipulatorTarget to reach the project.
 */
public class JpaAnnoMappingsManipulator extends JpaMappingsManipulatorBase<JamEntityMappings> {
  public JpaAnnoMappingsManipulator(final JamEntityMappings target) {
    super(target);
  }

  /**
   * Arrays.asList gives a fixed-size list, so callers cannot add or remove actions; each action
   * gets this manipulator, a label, an icon, the model class, its JAM meta and a type name.
   */
  public List<PersistenceAction> getCreateActions() {
    return Arrays.<PersistenceAction>asList(new MyAnnoObjectAction<EntityImpl>(this,
                                                                               JpaMessages.message("action.name.create.persistent.entity"),
                                                                               JavaeeIcons.ENTITY_ICON,
                                                                               EntityImpl.class,
                                                                               EntityImpl.ENTITY_META,
                                                                               JpaMessages.message("persistence.entity.type")),
                                            new MyAnnoObjectAction<MappedSuperclassImpl>(this,
                                                                                         JpaMessages.message("action.name.create.mappedsuperclass"),
                                                                                         JavaeeIcons.MAPPED_SUPERCLASS_ICON,
                                                                                         MappedSuperclassImpl.class,
                                                                                         MappedSuperclassImpl.MAPPED_SUPERCLASS_META,
                                                                                         JpaMessages.message("persistence.mappedsuperclass.type")),
                                            new MyAnnoObjectAction<EmbeddableImpl>(this,
                                                                                   JpaMessages.message("action.name.create.embeddable"),
                                                                                   JavaeeIcons.EMBEDDABLE_ICON,
                                                                                   EmbeddableImpl.class,
                                                                                   EmbeddableImpl.EMBEDDABLE_META,
                                                                                   JpaMessages.message("persistence.embeddable.type")),
                                            new MyListenerAction<EntityListenerImpl>(this,
                                                                                     JpaMessages.message("action.name.create.entity.listener"),
                                                                                     JavaeeIcons.ENTITY_LISTENER_ICON,
                                                                                     EntityListenerImpl.class,
                                                                                     EntityListenerImpl.ENTITY_LISTENER_META,
                                                                                     JpaMessages.message("persistence.entity.listener.type")));
  }

  @Nullable
  public EntityImpl addEntity(final PsiDirectory directory,
                              final PersistencePackage unit,
                              final String shortClassName,
                              final String entityName) throws IncorrectOperationException {
    final EntityImpl entity = addPersistentObject(directory, unit, EntityImpl.class, EntityImpl.ENTITY_META, shortClassName);
    // The name attribute is written only when it is non-empty and differs from the class's short
    // name: for class "Order", entityName "Order" writes nothing, while "PurchaseOrder" sets the
    // attribute.
    if (entity != null && StringUtil.isNotEmpty(entityName) && !Comparing.equal(entityName, PsiNameHelper.getShortClassName(shortClassName))) {
      entity.getName().setStringValue(entityName);
    }
    return entity;
  }

  @Nullable
  public MappedSuperclassImpl addSuperclass(final PsiDirectory directory, final PersistencePackage unit, final String shortClassName) throws IncorrectOperationException {
    // Unlike addEntity, there is no name to set here, so the base result is returned directly.
    return addPersistentObject(directory, unit, MappedSuperclassImpl.class, MappedSuperclassImpl.MAPPED_SUPERCLASS_META, shortClassName);
  }

  @Nullable
  public EmbeddableImpl addEmbeddable(final PsiDirectory directory, final PersistencePackage unit, final String shortClassName) throws IncorrectOperationException {
    return addPersistentObject(directory, unit, EmbeddableImpl.class, EmbeddableImpl.EMBEDDABLE_META, shortClassName);
  }

  @Nullable
  protected <T> T getOrCreateModelObject(final PersistencePackage unit, final Class<T> aClass, final JamClassMeta<?> meta, final PsiClass psiClass) {
    // Classes are registered with the unit through its PersistenceUnitManipulator; this is skipped
    // for listeners, for a null unit, and when no such manipulator is registered.
    if (unit != null && aClass != EntityListenerImpl.class) {
      final PersistenceUnitManipulator manipulator = PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(unit,
                                                                                                                           PersistenceUnitManipulator.class);
      if (manipulator != null) {
        manipulator.ensureClassIncluded(psiClass);
      }
    }
    // The returned value is whatever the meta finds on psiClass, which may be null.
    return JpaAnnoObjectManipulator.getClassJamElement(meta, psiClass);
  }

  static class MyAnnoObjectAction<V extends PersistentObject> extends MyObjectAction<V> {
    public MyAnnoObjectAction(final MappingsManipulatorBase manipulator,
                              final String actionName,
                              final Icon icon,
                              final Class<V> clazz,
                              final JamClassMeta<?> jamMeta,
                              final String objectType) {
      super(manipulator, actionName, icon, clazz, jamMeta, objectType);
    }

    @Override
    public void addAffectedElements(@NotNull final Collection<PsiElement> affectedElements) {
      super.addAffectedElements(affectedElements);
      // When the unit is an XML persistence unit whose exclude-unlisted-classes value is true, the
      // unit's own element is added as affected, matching the inclusion step in
      // getOrCreateModelObject.
      if (myUnit instanceof PersistenceUnit && Boolean.TRUE.equals(((PersistenceUnit) myUnit).getExcludeUnlistedClasses().getValue())) {
        affectedElements.add(myUnit.getIdentifyingPsiElement());
      }
    }

    protected PsiElement getTargetElement() {
      // A class that already exists for the chosen name and location is preferred; otherwise a new
      // class named by the pair's second element is built with the project's element factory.
      final PsiClass existingClass = getExistingClass(myPair.getSecond(), myPair.getFirst());

      try {
        // The project is reached through the manipulator's target, cast to PersistenceMappings for
        // its PsiManager.
        return existingClass != null ? existingClass : JavaPsiFacade
          .getInstance(((PersistenceMappings)((MappingsManipulatorBase<?>)getManipulator()).getManipulatorTarget()).getPsiManager().getProject()).getElementFactory()
          .createClass(myPair.getSecond());
      }
      catch (IncorrectOperationException e) {
        // createClass signals an invalid class name with IncorrectOperationException; with
        // assertions enabled this fails with that exception, otherwise null is returned.
        assert false : e;
        return null;
      }
    }
  }
}
