/*
 * Attaches JPA model metas to classes, fields and methods through semantic providers. Entity,
 * embeddable and mapped superclass metas match either their javax.persistence annotation or an
 * XML-declared role. Entity listeners match classes in a project-level cache or XML listener
 * roles. Attribute metas match their annotations, with Id and ElementCollection split by whether
 * the member's value type is embeddable. Each attribute meta is also registered a second time for
 * unannotated members of persistent classes. That second pattern reads a per-member cached set of
 * metas built by createAttributeMetaSet from the XML mappings and the default access mode.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.javaee.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.jpa.JpaProjectComponent;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Key;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PsiClassPattern;
import com.intellij.patterns.PsiMemberPattern;
import com.intellij.patterns.StandardPatterns;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.roles.PersistenceRoleHolder;
import com.intellij.persistence.util.JavaTypeInfo;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ModelMergerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import static com.intellij.patterns.PsiJavaPatterns.psiClass;
import static com.intellij.patterns.PsiJavaPatterns.psiMember;
import static com.intellij.patterns.PsiJavaPatterns.psiMethod;

public class JpaJamContributor extends SemContributor {
  public void registerSemProviders(SemRegistrar registrar) {

    // touches the attribute types so that they are initialized before registration
    JpaAttributeType.BASIC.getAttributeClass();

    // Each class meta is an OR of two patterns, so a class without the annotation still gets the
    // meta when an XML mapping assigns it the matching role.
    EntityImpl.ENTITY_META.register(registrar, StandardPatterns.or(psiClass().withAnnotation("javax.persistence.Entity"), createClassPattern(PersistenceClassRoleEnum.ENTITY)));
    EmbeddableImpl.EMBEDDABLE_META.register(registrar, StandardPatterns.or(psiClass().withAnnotation("javax.persistence.Embeddable"), createClassPattern(PersistenceClassRoleEnum.EMBEDDABLE)));
    MappedSuperclassImpl.MAPPED_SUPERCLASS_META.register(registrar, StandardPatterns.or(psiClass().withAnnotation("javax.persistence.MappedSuperclass"), createClassPattern(PersistenceClassRoleEnum.MAPPED_SUPERCLASS)));
    EntityListenerImpl.ENTITY_LISTENER_META.register(registrar, createEntityListenerPattern());

    AttributeBaseImpl.TRANSIENT_ATTR_META.register(registrar, psiMember().withAnnotation("javax.persistence.Transient"));
    AttributeBaseImpl.BASIC_ATTR_META.register(registrar, psiMember().withAnnotation("javax.persistence.Basic"));

    // An Id whose value type is embeddable is left to EMBEDDED_ID_ATTR_META below. An Id that also
    // carries OneToOne or ManyToOne is left to those relationship metas. So a plain Id meta only
    // appears on simple identifiers.
    AttributeBaseImpl.ID_ATTR_META.register(registrar,
                                            psiMember().withAnnotation("javax.persistence.Id")
                                              .andNot(createHasEmbeddableTargetPattern())
                                              .andNot(psiMember().withAnnotations("javax.persistence.OneToOne", "javax.persistence.ManyToOne")));
    AttributeBaseImpl.VERSION_ATTR_META.register(registrar, psiMember().withAnnotation("javax.persistence.Version"));
    AttributeBaseImpl.EMBEDDED_ATTR_META.register(registrar, psiMember().withAnnotation("javax.persistence.Embedded"));
    AttributeBaseImpl.EMBEDDED_ID_ATTR_META.register(registrar, StandardPatterns.or(psiMember().withAnnotation("javax.persistence.EmbeddedId"),
                                                                                    psiMember().withAnnotation("javax.persistence.Id").and(createHasEmbeddableTargetPattern())));
    AttributeBaseImpl.MANY_TO_ONE_ATTR_META.register(registrar, psiMember().withAnnotation("javax.persistence.ManyToOne"));
    AttributeBaseImpl.MANY_TO_MANY_ATTR_META.register(registrar, psiMember().withAnnotation("javax.persistence.ManyToMany"));
    AttributeBaseImpl.ONE_TO_ONE_ATTR_META.register(registrar, psiMember().withAnnotation("javax.persistence.OneToOne"));
    AttributeBaseImpl.ONE_TO_MANY_ATTR_META.register(registrar, psiMember().withAnnotation("javax.persistence.OneToMany"));
    // The embeddable test splits ElementCollection, so a member gets either the basic or the
    // embedded collection meta, never both.
    AttributeBaseImpl.BASIC_COLLECTION_ATTR_META.register(registrar,
                                                          psiMember().withAnnotation("javax.persistence.ElementCollection")
                                                            .andNot(createHasEmbeddableTargetPattern()));
    AttributeBaseImpl.EMBEDDED_COLLECTION_ATTR_META.register(registrar,
                                                          psiMember().withAnnotation("javax.persistence.ElementCollection")
                                                            .and(createHasEmbeddableTargetPattern()));
    // A default attribute meta is substituted if:
    // - attribute is in entity/embeddable/superclass
    // - isn't static or transient
    // - doesn't have attribute annotations.
    for (JamMemberMeta<PsiMember, ? extends JamAttributeBase> meta : AttributeType.getAllJamMetas()) {
      // The same meta object is registered with a second, annotation-free pattern. That pattern
      // accepts a member only when the member's cached meta set contains this exact meta.
      meta.register(registrar, createNotAnnotatedOrXmlPattern(meta));
    }

    // entity listener callback methods
    EntityListenerMethodImpl.METHOD_META.register(registrar, psiMethod().withAnnotations(
      "javax.persistence.PostLoad",
      "javax.persistence.PostPersist",
      "javax.persistence.PostRemove",
      "javax.persistence.PostUpdate",
      "javax.persistence.PrePersist",
      "javax.persistence.PreRemove",
      "javax.persistence.PreUpdate")
    );
  }

  /**
   * Wraps hasEmbeddableTarget as a reusable member condition for the Id and ElementCollection
   * patterns above.
   */
  private static PsiMemberPattern.Capture createHasEmbeddableTargetPattern() {
    return psiMember().with(new PatternCondition<PsiMember>("hasEmbeddableTarget") {
      @Override
      public boolean accepts(@NotNull PsiMember psiMember, ProcessingContext context) {
        return hasEmbeddableTarget(psiMember);
      }
    });
  }

  /**
   * Derives JavaTypeInfo from the member's property type, then asks whether its value type is a
   * persistent object in the embeddable role.
   */
  private static boolean hasEmbeddableTarget(PsiMember psiMember) {
    final JavaTypeInfo pair = PersistenceCommonUtil.getTypeInfo(PropertyUtil.getPropertyType(psiMember));
    return JpaUtil.isPersistentObject(pair.getValueType(), PersistenceClassRoleEnum.EMBEDDABLE);
  }

  /**
   * User-data key under which each member keeps its lazily built set of default attribute metas.
   */
  private static Key<CachedValue<Collection<JamMemberMeta<?,?>>>> NOT_ANNOTATED_METAS_KEY = Key.create("NOT_ANNOTATED_METAS_KEY");

  /**
   * The cheap checks (persistent class, member kind, modifiers) run before the cached set is
   * touched, so members of non-persistent classes never get a cache entry.
   */
  private static PsiMemberPattern.Capture createNotAnnotatedOrXmlPattern(final JamMemberMeta<PsiMember, ? extends JamAttributeBase> meta) {
    return psiMember().with(new PatternCondition<PsiMember>("notAnnotatedAttribute") {
      @Override
      public boolean accepts(final @NotNull PsiMember member, ProcessingContext context) {
        // No merged roles for the containing class means it is not a persistent class, so no
        // default attribute applies.
        final PersistenceClassRole[] roles = PersistenceRoleHolder.getInstance(member.getProject()).getMergedRoles(member.getContainingClass());
        if (roles.length == 0) {
          return false;
        }

        if (!(member instanceof PsiField) && !(member instanceof PsiMethod)) {
          return false;
        }

        if (member.hasModifierProperty(PsiModifier.STATIC) || member.hasModifierProperty(PsiModifier.TRANSIENT)) {
          return false;
        }

        // The cache is created once per member and stored on it. Its value is recomputed only
        // after the out-of-code-block modification count changes, so every meta's pattern reuses
        // one computation.
        CachedValue<Collection<JamMemberMeta<?, ?>>> cachedValue = member.getUserData(NOT_ANNOTATED_METAS_KEY);
        if (cachedValue == null) {
          member.putUserData(NOT_ANNOTATED_METAS_KEY, cachedValue = CachedValuesManager.getManager(member.getProject()).createCachedValue(new CachedValueProvider<Collection<JamMemberMeta<?, ?>>>() {
            public Result<Collection<JamMemberMeta<?, ?>>> compute() {
              return new Result<Collection<JamMemberMeta<?, ?>>>(createAttributeMetaSet(member), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
            }
          }, false));
        }

        return cachedValue.getValue().contains(meta);
      }
    });
  }

  /**
   * Builds the metas for a member that has no attribute annotation. These are the types mapped to
   * this exact member by XML attributes, plus a basic or embedded default where a role's access
   * mode covers the member. The result is empty when neither applies.
   */
  private static Collection<JamMemberMeta<?, ?>> createAttributeMetaSet(final PsiMember member) {
    final boolean isMethod = member instanceof PsiMethod;
    final PsiClass cls = member.getContainingClass();
    assert cls != null;
    PsiMember counterPart;
    // A simple getter is paired with the same-named field, and a field with its getter. Any other
    // method yields no metas.
    if (member instanceof PsiMethod && PropertyUtil.isSimplePropertyGetter((PsiMethod) member)) {
      counterPart = cls.findFieldByName(PropertyUtil.getPropertyNameByGetter((PsiMethod) member), false);
    } else if (member instanceof PsiField) {
      counterPart = PropertyUtil.findPropertyGetter(cls, member.getName(), false, false);
    } else {
      return Collections.emptyList();
    }
    // An annotation on either side of the field/getter pair counts. For example, an annotated
    // getter keeps its field out of the default set.
    if (AnnotationUtil.findAnnotation(member, AttributeType.getAttributeAnnotations()) != null
      || AnnotationUtil.findAnnotation(counterPart, AttributeType.getAttributeAnnotations()) != null) {
      // annotated attributes are matched by their annotation patterns
        return Collections.emptyList();
    }

    final PersistenceClassRole[] roles = PersistenceRoleHolder.getInstance(member.getProject()).getMergedRoles(cls);
    if (roles.length == 0) {
      return Collections.emptyList();
    }

    List<JamMemberMeta<?,?>[]> metas = new ArrayList<JamMemberMeta<?,?>[]>();
    boolean addDefaultAttr = false;
    // Roles without a persistent object or without a PersistentObjectImpl implementation
    // contribute nothing.
    for (PersistenceClassRole role : roles) {
      PersistentObject type = role.getPersistentObject();
      if (type == null) {
        continue;
      }
      final PersistentObjectImpl model = ModelMergerUtil.getImplementation(type, PersistentObjectImpl.class);
      if (model == null) {
        continue;
      }
      PropertyMemberType defaultAccessMode = type.getObjectModelHelper().getDefaultAccessMode();
      // Skips roles whose default access mode does not cover this member kind. For example, under
      // FIELD access a getter is skipped, and under GETTER access a field is skipped.
      if (isMethod && defaultAccessMode == PropertyMemberType.FIELD || !isMethod && defaultAccessMode == PropertyMemberType.GETTER) {
        continue;
      }

      // A default meta is assumed for this role until an XML attribute of the same name is found
      // below.
      addDefaultAttr = true;
      final String attributeName = PropertyUtil.getPropertyName(member);
      final List<PersistentObject> implementations = ModelMergerUtil.getImplementations(type);
      implLabel:
      for (PersistentObject roleModel : implementations) {
        // Only implementations that are DOM elements, that is XML mappings, are consulted for
        // explicitly mapped attributes.
        if (!(roleModel instanceof DomElement)) {
          continue;
        }
        final List<? extends PersistentAttribute> attributes = roleModel.getObjectModelHelper().getAttributes();
        for (PersistentAttribute attribute : attributes) {
          // A same-named XML attribute always cancels the default. Its type metas are added only
          // when it maps this very member.
          if (Comparing.equal(attributeName, attribute.getName().getValue())) {
            addDefaultAttr = false;
            if (member.getManager().areElementsEquivalent(member, attribute.getPsiMember())) {
              final AttributeType attributeType = AttributeType.getAttributeType(attribute);
              final JamMemberMeta<PsiMember, ? extends JamAttributeBase>[] typeMetas = attributeType.getJamMetas();
              if (typeMetas.length > 0) {
                metas.add(typeMetas);
              }
            } else {
              // the attribute is mapped to another member, skip the remaining mappings of this object
              break implLabel;
            }
          }
        }
      }
    }

    // With addDefaultAttr false the default is null. Otherwise an embeddable value type selects
    // the embedded meta and anything else the basic meta.
    final JamMemberMeta<?, ?> defaultMeta = !addDefaultAttr ? null : hasEmbeddableTarget(member)
      ? AttributeBaseImpl.EMBEDDED_ATTR_META
      : AttributeBaseImpl.BASIC_ATTR_META;
    // Without XML-derived metas the result is just the default meta, if there is one.
    if (metas.isEmpty()) {
      return ContainerUtil.createMaybeSingletonList(defaultMeta);
    }
    // The first meta of each attribute type's array is treated as its primary meta and always
    // kept.
    List<JamMemberMeta<?,?>> defaultMetas = new ArrayList<JamMemberMeta<?, ?>>(metas.size());
    for (JamMemberMeta<?, ?>[] typeMetas : metas) {
      defaultMetas.add(typeMetas[0]);
    }
    if (defaultMeta != null && !defaultMetas.contains(defaultMeta)) {
      defaultMetas.add(defaultMeta);
    }
    
    // Drops non-primary metas already present when their type's primary is kept. For example, with
    // typeMetas [A, B] and a result of [A, B], where B came in as the default, B is removed and
    // [A] remains.
    for (JamMemberMeta<?, ?>[] typeMetas : metas) {
      for (int i = 1; i < typeMetas.length; i++) {
        JamMemberMeta<?, ?> typeMeta = typeMetas[i];
        if (defaultMetas.contains(typeMeta) && defaultMetas.contains(typeMetas[0])) {
          defaultMetas.remove(typeMeta);
        }
      }
    }
    return defaultMetas;
  }

  /**
   * Matches classes holding an XML role of the given type whose facet has annotation entity
   * mappings for the role's persistence unit. Scoped mappings must additionally accept the class
   * through their condition.
   */
  private static PsiClassPattern createClassPattern(final PersistenceClassRoleEnum type) {
    return psiClass().with(new PatternCondition<PsiClass>("xmlEnterpriseBean") {
      @Override
      public boolean accepts(@NotNull PsiClass psiClass, ProcessingContext context) {
        PersistenceRoleHolder roleHolder = PersistenceRoleHolder.getInstance(psiClass.getProject());
        for (PersistenceClassRole role : roleHolder.getXmlRoles(psiClass)) {
          if (role.getType() == type) {
            final PersistenceMappings mappings = role.getFacet().getAnnotationEntityMappings(role.getPersistenceUnit());
            if (mappings != null) {
              if (!(mappings instanceof ScopedEntityMappingsImpl) || ((ScopedEntityMappingsImpl) mappings).getCondition().value(psiClass)) {
                return true;
              }
            }
          }
        }
        return false;
      }
    });
  }

  /**
   * A class counts as an entity listener if it is in the project's cached set of listener classes,
   * or if it has an XML ENTITY_LISTENER role with existing mappings. The XML branch applies no
   * scope condition, unlike createClassPattern.
   */
  private static ElementPattern<? extends PsiClass> createEntityListenerPattern() {
    return StandardPatterns.or(
      psiClass().with(new PatternCondition<PsiClass>("isInEntityListenersAnnotation") {
        @Override
        public boolean accepts(@NotNull PsiClass psiClass, ProcessingContext context) {
          // Reads the listener set from project user data with no null check, so the key must
          // already be populated when this pattern runs.
          return psiClass.getProject().getUserData(JpaProjectComponent.ENTITY_LISTENER_CLASSES_KEY).getValue().contains(psiClass);
        }
      }),
      psiClass().with(new PatternCondition<PsiClass>("xmlEntityListener") {
        @Override
        public boolean accepts(@NotNull PsiClass psiClass, ProcessingContext context) {
          final PersistenceRoleHolder roleHolder = PersistenceRoleHolder.getInstance(psiClass.getProject());
          for (PersistenceClassRole role : roleHolder.getXmlRoles(psiClass)) {
            if (role.getType() == PersistenceClassRoleEnum.ENTITY_LISTENER) {
              final PersistenceMappings mappings = role.getFacet().getAnnotationEntityMappings(role.getPersistenceUnit());
              if (mappings != null) {
                return true;
              }
            }
          }
          return false;
        }
      })
      );
  }
}
