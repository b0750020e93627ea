/*
 * Models the annotation-based parts that JPA entity-like classes share: @IdClass, @EntityListeners
 * and the named and named native query annotations, all read from the wrapped PsiClass whenever a
 * getter is called. ENTITY_BASE_ARCHETYPE adds these annotations to the persistent-object
 * archetype, along with a POM target producer for named queries, so any class meta built on it
 * picks them up. Listener lookup turns each class listed in @EntityListeners into its JAM listener
 * element through the project's JamService. The object also serves as its own persistence model
 * helper.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jam.reflect.JamMemberArchetype;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.common.persistence.mapping.EntityBase;
import com.intellij.javaee.model.common.persistence.mapping.EntityListener;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethod;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerSet;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.persistence.model.helpers.PersistentEntityBaseModelHelper;
import com.intellij.pom.PomTarget;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.util.Consumer;
import com.intellij.util.PairConsumer;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EntityBaseImpl extends PersistentObjectImpl implements EntityBase, PersistentEntityBaseModelHelper {
  public static final JamClassAttributeMeta.Single ID_CLASS_VALUE_META = JamAttributeMeta.singleClass("value");
  public static final JamAnnotationMeta ID_CLASS_ANNO_META = new JamAnnotationMeta("javax.persistence.IdClass")
    .addAttribute(ID_CLASS_VALUE_META);
  /**
   * Subclass metas such as the entity meta start from this archetype, so they inherit its
   * annotation set and the named-query POM targets.
   */
  public static final JamMemberArchetype<PsiClass, EntityBaseImpl> ENTITY_BASE_ARCHETYPE =
    new JamMemberArchetype<PsiClass, EntityBaseImpl>(PERSISTENT_OBJECT_ARCHETYPE)
      .addAnnotation(NamedQueryBaseImpl.NAMED_QUERIES_ANNO_META)
      .addAnnotation(NamedQueryBaseImpl.NAMED_NATIVE_QUERIES_ANNO_META)
      .addAnnotation(EntityListenerImpl.ENTITY_LISTENERS_ANNO_META)
      .addAnnotation(ID_CLASS_ANNO_META)
      .addPomTargetProducer(new PairConsumer<EntityBaseImpl, Consumer<PomTarget>>() {
        // Named-query POM targets are computed from the entity's class each time the producer
        // runs.
        public void consume(final EntityBaseImpl entity, final Consumer<PomTarget> consumer) {
          NamedQueryBaseImpl.consumePomTarget(entity.getPsiClass(), consumer);
        }
      });

  public EntityBaseImpl(final PsiClass psiClass) {
    super(psiClass);
  }

  public JamClassAttributeElement getIdClassValue() {
    return ID_CLASS_ANNO_META.getAttribute(getPsiClass(), ID_CLASS_VALUE_META);
  }

  /**
   * A null currentClass means deep processing that starts at this entity's own class. Otherwise,
   * processing is shallow and starts at currentClass, but only if currentClass is this class or
   * one of its ancestors. Example: entity B extends A; passing A gives isInheritor(A, true) =
   * true, so A is processed shallowly; passing an unrelated class C processes nothing.
   */
  public void processEntityListenerMethods(final @Nullable PsiClass currentClass, final Processor<EntityListenerMethod> processor) {
    final PsiClass topClass = getPsiClass();
    final boolean processDeep = currentClass == null;
    // A null topClass means the entity has no backing class, so nothing is processed.
    if (topClass != null && (processDeep || (topClass == currentClass || topClass.isInheritor(currentClass, true)))) {
      EntityListenerImpl.processEntityListenerMethodsImpl(processDeep ? topClass : currentClass, processor, processDeep);
    }
  }

  public EntityListenerSet getEntityListeners() {
    // The set holds no data of its own, so each call gives a view that reads the annotations
    // again.
    return new MyEntityListenerSet();
  }

  private class MyEntityListenerSet extends CommonModelElement.PsiBase implements EntityListenerSet {

    public List<? extends EntityListener> getEntityListeners() {
      final JamService service = JamService.getJamService(EntityBaseImpl.this.getPsiClass().getProject());

      final List<EntityListener> result = new ArrayList<EntityListener>();

      final List<JamClassAttributeElement> elements =
        EntityListenerImpl.ENTITY_LISTENERS_ANNO_META.getAttribute(EntityBaseImpl.this.getPsiClass(), JamAttributeMeta.CLASS_COLLECTION_VALUE_META);
      for (JamClassAttributeElement element : elements) {
        final PsiClass psiClass = element.getValue();
        if (psiClass != null) {
          ContainerUtil.addIfNotNull(service.getJamElement(psiClass, EntityListenerImpl.ENTITY_LISTENER_META), result);
        }
      }
      return result;
    }

    @NotNull
    public PsiElement getPsiElement() {
      final PsiClass psiClass = EntityBaseImpl.this.getPsiClass();
      return psiClass;
    }

    public PsiAnnotation getIdentifyingPsiElement() {
      return AnnotationUtil.findAnnotation(EntityBaseImpl.this.getPsiClass(), "javax.persistence.EntityListeners");
    }
  }

  @NotNull
  public List<NamedQueryBaseImpl.NamedImpl> getNamedQueries() {
    final List<NamedQueryBaseImpl.NamedImpl> result =
      JamCommonUtil.getElementsIncludingSingle(getPsiClass(), NamedQueryBaseImpl.NAMED_QUERIES_ANNO_META, NamedQueryBaseImpl.NAMED_QUERIES_VALUE_META);
    return result;
  }

  @NotNull
  public List<NamedQueryBaseImpl.NativeImpl> getNamedNativeQueries() {
    final List<NamedQueryBaseImpl.NativeImpl> result =
      JamCommonUtil.getElementsIncludingSingle(getPsiClass(), NamedQueryBaseImpl.NAMED_NATIVE_QUERIES_ANNO_META,
                                               NamedQueryBaseImpl.NAMED_NATIVE_QUERIES_VALUE_META);
    return result;
  }

  @NotNull
  public PersistentEntityBaseModelHelper getObjectModelHelper() {
    // The entity acts as its own helper, since it implements PersistentEntityBaseModelHelper.
    return this;
  }
}
