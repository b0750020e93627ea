/*
 * Models JPA persistent attributes (fields or accessor methods carrying javax.persistence
 * annotations) as JAM elements for the IDE's persistence model. Static JamAnnotationMeta constants
 * describe each annotation and the attributes read from it. JamMemberMeta constants pair one root
 * annotation with an archetype (base, embedded or relationship) that lists the further annotations
 * the member may carry. Each nested subclass binds to its root annotation through getMeta, and the
 * shared getters read values through getAnnoRef from that annotation on the wrapped PsiMember. The
 * inner helper answers relationship-model queries by calling back into those getters, and most
 * getters build a fresh wrapper on every call instead of caching.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.JamService;
import com.intellij.jam.JamTypeAttributeElement;
import com.intellij.jam.reflect.JamAnnotationAttributeMeta;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jam.reflect.JamEnumAttributeMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.jam.reflect.JamTypeAttributeMeta;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.common.DefaultCommonModelTarget;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.javaee.model.common.persistence.mapping.AttributeWithColumn;
import com.intellij.javaee.model.common.persistence.mapping.Basic;
import com.intellij.javaee.model.common.persistence.mapping.CascadeType;
import com.intellij.javaee.model.common.persistence.mapping.CascadeTypeMode;
import com.intellij.javaee.model.common.persistence.mapping.CollectionTable;
import com.intellij.javaee.model.common.persistence.mapping.ColumnBase;
import com.intellij.javaee.model.common.persistence.mapping.ElementCollection;
import com.intellij.javaee.model.common.persistence.mapping.Embedded;
import com.intellij.javaee.model.common.persistence.mapping.EmbeddedId;
import com.intellij.javaee.model.common.persistence.mapping.Id;
import com.intellij.javaee.model.common.persistence.mapping.JoinTable;
import com.intellij.javaee.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.javaee.model.common.persistence.mapping.ManyToMany;
import com.intellij.javaee.model.common.persistence.mapping.ManyToOne;
import com.intellij.javaee.model.common.persistence.mapping.OneToMany;
import com.intellij.javaee.model.common.persistence.mapping.OneToOne;
import com.intellij.javaee.model.common.persistence.mapping.PersistentObject;
import com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase;
import com.intellij.javaee.model.common.persistence.mapping.Transient;
import com.intellij.javaee.model.common.persistence.mapping.Version;
import com.intellij.javaee.model.xml.persistence.mapping.Enumerated;
import com.intellij.javaee.model.xml.persistence.mapping.FetchType;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.util.NullableFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentAttributeType;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.TableInfoProvider;
import com.intellij.persistence.model.helpers.PersistentRelationshipAttributeModelHelper;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.pom.PomTarget;
import com.intellij.pom.references.PomService;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.util.Consumer;
import com.intellij.util.FunctionUtil;
import com.intellij.util.PairConsumer;
import com.intellij.util.xml.GenericValue;

import gnu.trove.THashSet;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base JAM element for one annotated member; subclasses differ only in which root annotation
 * getMeta returns, so adding an attribute kind means a new subclass plus a matching JamMemberMeta
 * below.
 */
public abstract class AttributeBaseImpl extends CommonModelElement.PsiBase implements JamAttributeBase {
   public static final JamStringAttributeMeta.Single<PersistentAttribute> MAPS_ID_VALUE_META = JamAttributeMeta.singleString("value", JamAttributeConverter.MAPPED_BY_ID_VALUE_CONVERTER);
   public static final JamAnnotationMeta MAPS_ID_ANNO_META = new JamAnnotationMeta("javax.persistence.MapsId").
      addAttribute(MAPS_ID_VALUE_META);
   /**
    * The mappedBy string is turned into the attribute it names; the override below decides which
    * attributes count as acceptable targets.
    */
   public static final JamStringAttributeMeta.Single<PersistentAttribute> MAPPED_BY_PARAM_META =
      JamAttributeMeta.singleString("mappedBy", new JamAttributeConverter() {
         @Override
         protected boolean acceptsAttribute(PersistentAttribute thatAttr, PersistentAttribute thisAttr, boolean resolve) {
            // Only relationship attributes on both sides qualify; any other pairing is rejected
            // whatever the mode.
            if (thisAttr instanceof PersistentRelationshipAttribute && thatAttr instanceof PersistentRelationshipAttribute) {
               // With resolve true any relationship attribute is accepted; with resolve false the
               // two must also pass haveCorrespondingMultiplicity.
               return resolve || PersistenceCommonUtil.haveCorrespondingMultiplicity((PersistentRelationshipAttribute)thisAttr, (PersistentRelationshipAttribute)thatAttr);
            }
            return false;
         }
      });
   /**
    * Shared by ManyToOne, ManyToMany, OneToOne and OneToMany, so all four expose targetEntity
    * through getTargetEntityClass.
    */
   public static final JamClassAttributeMeta.Single TARGET_ENTITY_VALUE_META = JamAttributeMeta.singleClass("targetEntity");
   /**
    * Read as a type rather than a class, so getComponentType can return a PsiType default for
    * element collections.
    */
   public static final JamTypeAttributeMeta.Single ELEMENT_COLLECTION_TARGET_CLASS_ATTR_META = JamAttributeMeta.singleType("targetClass");
   public static final JamAnnotationAttributeMeta.Collection<ColumnImpl.JoinColumnImpl> JOIN_COLUMNS_VALUE_META =
      JamAttributeMeta.annoCollection("value", ColumnImpl.JOIN_COLUMN_ANNO_META, ColumnImpl.JoinColumnImpl.class);
   public static final JamAnnotationMeta JOIN_COLUMNS_ANNO_META = new JamAnnotationMeta("javax.persistence.JoinColumns").
      addAttribute(JOIN_COLUMNS_VALUE_META);

   /**
    * Root archetype with no parent: the annotations any attribute kind may carry, plus a POM
    * target producer that exposes each attribute as a PomTarget wrapping the model element.
    */
   public static final JamMemberMeta<PsiMember,AttributeBaseImpl> ATTRIBUTE_ARCHETYPE = new JamMemberMeta<PsiMember,
      AttributeBaseImpl>(null, AttributeBaseImpl.class)
      .addAnnotation(PersistentObjectImpl.ACCESS_ANNO_META)
      .addAnnotation(ColumnImpl.COLUMN_ANNO_META)
      .addAnnotation(JOIN_COLUMNS_ANNO_META)
      .addAnnotation(ColumnImpl.JOIN_COLUMN_ANNO_META)
      .addAnnotation(TableBaseImpl.TableImpl.JOIN_TABLE_ANNO_META)
      .addAnnotation(TableBaseImpl.TableImpl.COLLECTION_TABLE_ANNO_META)
      .addPomTargetProducer(new PairConsumer<AttributeBaseImpl, Consumer<PomTarget>>() {
         public void consume(AttributeBaseImpl base, Consumer<PomTarget> consumer) {
            // A new DefaultCommonModelTarget is created per call, since getPomTarget does not
            // cache.
            consumer.consume(base.getPomTarget());
         }
      });

   /**
    * Inherits every base annotation and adds attribute overrides, which apply to embedded kinds.
    */
   public static final JamMemberMeta<PsiMember,AttributeBaseImpl> EMBEDDED_ATTRIBUTE_ARCHETYPE = new JamMemberMeta<PsiMember,
      AttributeBaseImpl>(ATTRIBUTE_ARCHETYPE, AttributeBaseImpl.class)
      .addAnnotation(AttributeOverrideImpl.ATTRIBUTE_OVERRIDES_ANNO_META)
      .addAnnotation(AttributeOverrideImpl.ATTRIBUTE_OVERRIDE_ANNO_META);

   /**
    * Inherits every base annotation and adds association overrides, which apply to the four
    * relationship kinds.
    */
   public static final JamMemberMeta<PsiMember,AttributeBaseImpl> RELATIONSHIP_ATTRIBUTE_ARCHETYPE = new JamMemberMeta<PsiMember,
      AttributeBaseImpl>(ATTRIBUTE_ARCHETYPE, AttributeBaseImpl.class)
      .addAnnotation(AssociationOverrideImpl.ASSOCIATION_OVERRIDES_ANNO_META)
      .addAnnotation(AssociationOverrideImpl.ASSOCIATION_OVERRIDE_ANNO_META);

   /**
    * Marker annotations with no modelled attributes; only their presence selects the attribute
    * kind.
    */
   public static final JamAnnotationMeta TRANSIENT_ANNO_META = new JamAnnotationMeta("javax.persistence.Transient");
   public static final JamAnnotationMeta BASIC_ANNO_META = new JamAnnotationMeta("javax.persistence.Basic");
   public static final JamAnnotationMeta ID_ANNO_META = new JamAnnotationMeta("javax.persistence.Id");
   public static final JamAnnotationMeta VERSION_ANNO_META = new JamAnnotationMeta("javax.persistence.Version");
   public static final JamAnnotationMeta EMBEDDED_ANNO_META = new JamAnnotationMeta("javax.persistence.Embedded");
   public static final JamAnnotationMeta EMBEDDED_ID_ANNO_META = new JamAnnotationMeta("javax.persistence.EmbeddedId");
   public static final JamAnnotationMeta MANY_TO_ONE_ANNO_META = new JamAnnotationMeta("javax.persistence.ManyToOne").
      addAttribute(TARGET_ENTITY_VALUE_META);
   public static final JamAnnotationMeta MANY_TO_MANY_ANNO_META = new JamAnnotationMeta("javax.persistence.ManyToMany").
      addAttribute(TARGET_ENTITY_VALUE_META).
      addAttribute(MAPPED_BY_PARAM_META);
   public static final JamAnnotationMeta ONE_TO_ONE_ANNO_META = new JamAnnotationMeta("javax.persistence.OneToOne").
      addAttribute(TARGET_ENTITY_VALUE_META).
      addAttribute(MAPPED_BY_PARAM_META);
   public static final JamAnnotationMeta ONE_TO_MANY_ANNO_META = new JamAnnotationMeta("javax.persistence.OneToMany").
      addAttribute(TARGET_ENTITY_VALUE_META).
      addAttribute(MAPPED_BY_PARAM_META);
   public static final JamAnnotationMeta ELEMENT_COLLECTION_ANNO_META = new JamAnnotationMeta("javax.persistence.ElementCollection").
      addAttribute(ELEMENT_COLLECTION_TARGET_CLASS_ATTR_META);
   public static final JamEnumAttributeMeta.Single<Enumerated> ENUMERATED_VALUE_META = JamAttributeMeta.singleEnum("value", Enumerated.class);
   public static final JamAnnotationMeta ENUMERATED_ANNO_META = new JamAnnotationMeta("javax.persistence.Enumerated").
      addAttribute(ENUMERATED_VALUE_META);

   /**
    * The root annotation is what makes JAM create a TransientAttr for a member; the archetype only
    * adds optional companions.
    */
   public static final JamMemberMeta<PsiMember,TransientAttr> TRANSIENT_ATTR_META = new JamMemberMeta<PsiMember,
      TransientAttr>(ATTRIBUTE_ARCHETYPE, TransientAttr.class)
      .addRootAnnotation(TRANSIENT_ANNO_META);

   public static class TransientAttr extends AttributeBaseImpl implements Transient {
      public TransientAttr(PsiMember psiMember) {
         super(psiMember);
      }

      @Override
      public com.intellij.jam.reflect.JamAnnotationMeta getMeta() {
         return TRANSIENT_ANNO_META;
      }
   }

   public static final JamMemberMeta<PsiMember,BasicAttr> BASIC_ATTR_META = new JamMemberMeta<PsiMember,
      BasicAttr>(ATTRIBUTE_ARCHETYPE, BasicAttr.class)
      .addRootAnnotation(BASIC_ANNO_META)
      .addAnnotation(ENUMERATED_ANNO_META);

   public static class BasicAttr extends AttributeBaseImpl implements Basic {
      public BasicAttr(PsiMember psiMember) {
         super(psiMember);
      }

      @Override
      public com.intellij.jam.reflect.JamAnnotationMeta getMeta() {
         return BASIC_ANNO_META;
      }
   }

   public static final JamMemberMeta<PsiMember,IdAttr> ID_ATTR_META = new JamMemberMeta<PsiMember,
      IdAttr>(ATTRIBUTE_ARCHETYPE, IdAttr.class)
      .addRootAnnotation(ID_ANNO_META);

   public static class IdAttr extends AttributeBaseImpl implements Id {
      public IdAttr(PsiMember psiMember) {
         super(psiMember);
      }

      @Override
      public com.intellij.jam.reflect.JamAnnotationMeta getMeta() {
         return ID_ANNO_META;
      }
   }

   public static final JamMemberMeta<PsiMember,VersionAttr> VERSION_ATTR_META = new JamMemberMeta<PsiMember,
      VersionAttr>(ATTRIBUTE_ARCHETYPE, VersionAttr.class)
      .addRootAnnotation(VERSION_ANNO_META);

   public static class VersionAttr extends AttributeBaseImpl implements Version {
      public VersionAttr(PsiMember psiMember) {
         super(psiMember);
      }

      @Override
      public com.intellij.jam.reflect.JamAnnotationMeta getMeta() {
         return VERSION_ANNO_META;
      }
   }

   public static final JamMemberMeta<PsiMember,EmbeddedAttr> EMBEDDED_ATTR_META = new JamMemberMeta<PsiMember,
      EmbeddedAttr>(EMBEDDED_ATTRIBUTE_ARCHETYPE, EmbeddedAttr.class)
      .addRootAnnotation(AttributeBaseImpl.EMBEDDED_ANNO_META);

   public static class EmbeddedAttr extends AttributeBaseImpl implements Embedded {
      public EmbeddedAttr(PsiMember psiMember) {
         super(psiMember);
      }

      @Override
      public com.intellij.jam.reflect.JamAnnotationMeta getMeta() {
         return EMBEDDED_ANNO_META;
      }
   }

   public static final JamMemberMeta<PsiMember,EmbeddedIdAttr> EMBEDDED_ID_ATTR_META = new JamMemberMeta<PsiMember,
      EmbeddedIdAttr>(EMBEDDED_ATTRIBUTE_ARCHETYPE, EmbeddedIdAttr.class)
      .addRootAnnotation(AttributeBaseImpl.EMBEDDED_ID_ANNO_META);

   public static class EmbeddedIdAttr extends AttributeBaseImpl implements EmbeddedId {
      public EmbeddedIdAttr(PsiMember psiMember) {
         super(psiMember);
      }

      @Override
      public com.intellij.jam.reflect.JamAnnotationMeta getMeta() {
         return EMBEDDED_ID_ANNO_META;
      }
   }

   public static final JamMemberMeta<PsiMember,ManyToOneAttr> MANY_TO_ONE_ATTR_META = new JamMemberMeta<PsiMember,
      ManyToOneAttr>(RELATIONSHIP_ATTRIBUTE_ARCHETYPE, ManyToOneAttr.class)
      .addRootAnnotation(MANY_TO_ONE_ANNO_META)
      .addAnnotation(MAPS_ID_ANNO_META);

   public static class ManyToOneAttr extends AttributeBaseImpl implements JamRelationAttributeBase, ManyToOne {
      public ManyToOneAttr(PsiMember psiMember) {
         super(psiMember);
      }

      @Override
      public JamAnnotationMeta getMeta() {
         return MANY_TO_ONE_ANNO_META;
      }
   }

   /**
    * MapKey and MapKeyClass are registered here because they only make sense for collection-valued
    * relationships.
    */
   public static final JamMemberMeta<PsiMember,ManyToManyAttr> MANY_TO_MANY_ATTR_META = new JamMemberMeta<PsiMember,
      ManyToManyAttr>(RELATIONSHIP_ATTRIBUTE_ARCHETYPE, ManyToManyAttr.class)
      .addRootAnnotation(MANY_TO_MANY_ANNO_META)
      .addAnnotation(MapKeyImpl.MAP_KEY_ANNO_META)
      .addAnnotation(MapKeyClassImpl.MAP_KEY_CLASS_ANNO_META);

   public static class ManyToManyAttr extends AttributeBaseImpl implements JamRelationAttributeBase, ManyToMany {
      public ManyToManyAttr(PsiMember psiMember) {
         super(psiMember);
      }

      @Override
      public JamAnnotationMeta getMeta() {
         return MANY_TO_MANY_ANNO_META;
      }
   }

   public static final JamMemberMeta<PsiMember,OneToOneAttr> ONE_TO_ONE_ATTR_META = new JamMemberMeta<PsiMember,
      OneToOneAttr>(RELATIONSHIP_ATTRIBUTE_ARCHETYPE, OneToOneAttr.class)
      .addRootAnnotation(ONE_TO_ONE_ANNO_META)
      .addAnnotation(MAPS_ID_ANNO_META);

   public static class OneToOneAttr extends AttributeBaseImpl implements JamRelationAttributeBase, OneToOne {
      public OneToOneAttr(PsiMember psiMember) {
         super(psiMember);
      }

      @Override
      public JamAnnotationMeta getMeta() {
         return ONE_TO_ONE_ANNO_META;
      }
   }

   public static final JamMemberMeta<PsiMember,OneToManyAttr> ONE_TO_MANY_ATTR_META = new JamMemberMeta<PsiMember,
      OneToManyAttr>(RELATIONSHIP_ATTRIBUTE_ARCHETYPE, OneToManyAttr.class)
      .addRootAnnotation(ONE_TO_MANY_ANNO_META)
      .addAnnotation(MapKeyImpl.MAP_KEY_ANNO_META)
      .addAnnotation(MapKeyClassImpl.MAP_KEY_CLASS_ANNO_META);

   public static class OneToManyAttr extends AttributeBaseImpl implements JamRelationAttributeBase, OneToMany {
      public OneToManyAttr(PsiMember psiMember) {
         super(psiMember);
      }

      @Override
      public JamAnnotationMeta getMeta() {
         return ONE_TO_MANY_ANNO_META;
      }
   }

   public static final JamMemberMeta<PsiMember,BasicCollectionAttr> BASIC_COLLECTION_ATTR_META = new JamMemberMeta<PsiMember,
      BasicCollectionAttr>(ATTRIBUTE_ARCHETYPE, BasicCollectionAttr.class)
      .addRootAnnotation(ELEMENT_COLLECTION_ANNO_META)
      .addAnnotation(MapKeyClassImpl.MAP_KEY_CLASS_ANNO_META)
      .addAnnotation(ENUMERATED_ANNO_META);

   public static class BasicCollectionAttr extends AttributeBaseImpl implements ElementCollection {
      public BasicCollectionAttr(PsiMember psiMember) {
         super(psiMember);
      }

      @Override
      public JamAnnotationMeta getMeta() {
         return ELEMENT_COLLECTION_ANNO_META;
      }
   }

   public static final JamMemberMeta<PsiMember,EmbeddedCollectionAttr> EMBEDDED_COLLECTION_ATTR_META = new JamMemberMeta<PsiMember,
      EmbeddedCollectionAttr>(EMBEDDED_ATTRIBUTE_ARCHETYPE, EmbeddedCollectionAttr.class)
      .addRootAnnotation(ELEMENT_COLLECTION_ANNO_META)
      .addAnnotation(MapKeyClassImpl.MAP_KEY_CLASS_ANNO_META);

   /**
    * Implements Embedded as well as ElementCollection, yet getMeta returns a non-empty annotation
    * name, so getAttributeType looks up the ElementCollection type rather than taking the Embedded
    * branch.
    */
   public static class EmbeddedCollectionAttr extends AttributeBaseImpl implements ElementCollection, Embedded {
      public EmbeddedCollectionAttr(PsiMember psiMember) {
         super(psiMember);
      }

      @Override
      public JamAnnotationMeta getMeta() {
         return ELEMENT_COLLECTION_ANNO_META;
      }
   }

   /**
    * Annotations that refine how an attribute is stored without choosing its kind.
    */
   private static final List<String> MODIFIER_ANNOS = Arrays.asList("javax.persistence.Lob", "javax.persistence.Temporal");
   private static final List<String> COLUMN_ANNOS = Arrays.asList("javax.persistence.Column", "javax.persistence.JoinColumn", "javax.persistence.JoinColumns");
   private static final List<String> TABLE_ANNOS = Arrays.asList("javax.persistence.JoinTable", "javax.persistence.CollectionTable");
   /**
    * Union of the column, table and modifier lists, built once in the static block below.
    */
   private static final Set<String> MAPPING_ANNOS;

   static {
      THashSet<String> mappingSet = new THashSet<String>();
      mappingSet.addAll(COLUMN_ANNOS);
      mappingSet.addAll(TABLE_ANNOS);
      mappingSet.addAll(MODIFIER_ANNOS);
      // Wrapped as unmodifiable so callers of isMappingAnnotation cannot alter the shared set.
      MAPPING_ANNOS = Collections.unmodifiableSet(mappingSet);
   }

   /**
    * True for any annotation that picks an attribute kind (as AttributeType lists them) or refines
    * its mapping; for example "javax.persistence.Lob" matches through MODIFIER_ANNOS and
    * "javax.persistence.JoinTable" through TABLE_ANNOS.
    */
   public static boolean isMappingAnnotation(@NonNls String name){
      return AttributeType.getAttributeAnnotations().contains(name) || MAPPING_ANNOS.contains(name);
   }

   /**
    * The annotated field or method; getPsiMember and getPsiElement both return it.
    */
   private final PsiMember myPsiMember;

   public AttributeBaseImpl(PsiMember psiMember) {
      myPsiMember = psiMember;
   }

   @NotNull
   public PsiMember getPsiMember() {
      return myPsiMember;
   }

   /**
    * The root annotation for this kind; getAnnoRef, getFetch, getCascade, getOptional and
    * getMappedBy all read from it.
    */
   public abstract JamAnnotationMeta getMeta();

   public PsiElementRef<PsiAnnotation> getAnnoRef() {
      // Locates the root annotation on the member; fetch, cascade, optional and mappedBy come from
      // this annotation only.
      return getMeta().getAnnotationRef(getPsiMember());
   }

   private PomTarget getPomTarget() {
      return new DefaultCommonModelTarget(this);
   }

   /**
    * Converts the POM target to a PsiElement, so identity in navigation and references is the
    * model attribute rather than the bare member.
    */
   public PsiElement getIdentifyingPsiElement() {
      return PomService.convertToPsi(getPsiElement().getProject(), getPomTarget());
   }

   @NotNull
   public AttributeType getAttributeType() {
      @NonNls String annoQName = getMeta().getAnnoName();
      // An empty annotation name falls back to EMBEDDED for Embedded implementors and BASIC
      // otherwise; none of the nested classes here takes this branch.
      if (StringUtil.isEmpty(annoQName)) {
         final AttributeType type;
         if (this instanceof Embedded) {
            type = JpaAttributeType.EMBEDDED;
         } else {
            type = JpaAttributeType.BASIC;
         }
         //noinspection ConstantConditions
         if (type != null) return type;
      } else {
         // Example: "javax.persistence.ManyToOne" maps to the AttributeType registered for that
         // annotation name.
         AttributeType result = AttributeType.getAttributeType(annoQName);
         // An unknown annotation name fails this assertion when assertions are enabled and
         // otherwise falls through to the exception below.
         assert result != null : getClass();
         if (result != null) {
            return result;
         }
      }
      // Reached only when the name lookup yields null with assertions disabled.
      throw new IllegalStateException();
   }

   public PersistentObject getPersistentObject() {
      // strict=true skips the member itself, so the nearest enclosing class is found.
      final PsiClass psiClass = PsiTreeUtil.getParentOfType(myPsiMember, PsiClass.class, true);
      // Returns null when there is no enclosing class or JAM has no entity, embeddable or
      // mapped-superclass element for it.
      return psiClass == null
             ? null
             : JamService.getJamService(myPsiMember.getProject())
        .getJamElement(psiClass, EntityImpl.ENTITY_META, EmbeddableImpl.EMBEDDABLE_META, MappedSuperclassImpl.MAPPED_SUPERCLASS_META);
   }

   @NotNull
   public PsiMember getPsiElement() {
      return myPsiMember;
   }

   @NotNull
   public PersistentRelationshipAttributeModelHelper getAttributeModelHelper() {
      return myHelper;
   }

   /**
    * The value is the property name when PropertyUtil derives one from the member, and otherwise
    * the member's own name; no annotation or element is attached as its source.
    */
   public GenericValue<String> getName() {
      final PsiMember member = getPsiMember();
      final String value = PropertyUtil.getPropertyName(member);
      return AnnotationGenericValue.getInstance(value != null ? value : member != null ? member.getName() : null, null, null);
   }

   /**
    * One helper per attribute, created with the instance; it keeps no state of its own and reads
    * everything through the enclosing element.
    */
   private final PersistentRelationshipAttributeModelHelper myHelper = new MyHelper();

   private class MyHelper implements PersistentRelationshipAttributeModelHelper {

      public CommonModelElement getDelegate() {
         return AttributeBaseImpl.this;
      }

      /**
       * Access kind follows the member: a PsiField means field access, and anything else (an
       * accessor method) means property access.
       */
      public boolean isFieldAccess() {
         return getPsiMember() instanceof PsiField;
      }

      public boolean isIdAttribute() {
         // Counts as an id either by attribute type or by a separate @Id, so a member with a
         // relationship root annotation plus @Id is still an id.
         return getAttributeType().isIdAttribute() || ID_ANNO_META.getAnnotation(getPsiMember()) != null;
      }

      public List<? extends GenericValue<String>> getMappedColumns() {
         // Only AttributeWithColumn delegates report a column, and only the @Column name; join
         // columns are not included here.
         return getDelegate() instanceof AttributeWithColumn? Collections.singletonList(getColumn().getName()) : Collections.<GenericValue<String>>emptyList();
      }

      public boolean isContainer() {
         // Collection-valued attributes of any component type are containers; single-valued ones
         // are not.
         return getAttributeType().accepts(PersistentAttributeType.AttributeComponent.COLLECTION_VALUE, PersistentAttributeType.ComponentType.ANY);
      }

      public boolean isLob() {
         // Presence alone matters; no attribute of @Lob is read.
         return AnnotationUtil.findAnnotation(myPsiMember, "javax.persistence.Lob") != null;
      }

      @NotNull
      public RelationshipType getRelationshipType() {
         // Non-relationship attribute types yield null here and trip the assertion when assertions
         // are enabled, so call this only for relationship attributes.
         RelationshipType type = getAttributeType().getRelationshipType();
         assert type != null;
         return type;
      }

      public boolean isRelationshipSideOptional(boolean thisSide) {
         // This side is always optional. The other side is optional unless this attribute is
         // to-one and says optional=false explicitly; an absent value counts as
         // optional.
         return thisSide || !(getDelegate() instanceof RelationAttributeBase.AnyToOneBase) || !Boolean.FALSE.equals(getOptional().getValue());
      }

      @Nullable
      public String getMappedByAttributeName() {
        // Only non-many-to-one relationships can declare mappedBy; the raw string is returned, not
        // the resolved attribute, and null elsewhere.
        return getDelegate() instanceof RelationAttributeBase.NonManyToOneBase ? getMappedBy().getStringValue() : null;
      }

      public TableInfoProvider getTableInfoProvider() {
         // Always returns a JoinTable wrapper, even when the member has no @JoinTable.
         return getJoinTable();
      }

      public boolean isInverseSide() {
         // OneToMany is always treated as the inverse side; other kinds only when mappedBy is
         // non-empty, e.g. @OneToOne(mappedBy = "owner") is inverse while a plain @OneToOne is
         // not.
         return getDelegate() instanceof OneToMany || StringUtil.isNotEmpty(getMappedByAttributeName());
      }

      public String getFetchType() {
         // Non-relationship attributes report LAZY; a relationship with no fetch value reports
         // EAGER for to-one and LAZY for to-many.
         final FetchType type = getDelegate() instanceof RelationAttributeBase ? getFetch().getValue() : FetchType.LAZY;
         // Example: @ManyToOne with no fetch value gives "EAGER", @OneToMany with none gives
         // "LAZY", and @ManyToMany(fetch = EAGER) gives "EAGER".
         return (type != null ? type : getDelegate() instanceof RelationAttributeBase.AnyToOneBase ? FetchType.EAGER : FetchType.LAZY).name();
      }

      public Collection<String> getCascadeTypes() {
         // Converts the CascadeType wrapper from getCascade into plain names through JpaUtil.
         return JpaUtil.getCascadeTypes(getCascade());
      }

      public GenericValue<PersistentAttribute> getMapKey() {
         // Qualified with AttributeBaseImpl.this because the helper's own getMapKey would
         // otherwise call itself instead of the outer one.
         return AttributeBaseImpl.this.getMapKey().getTargetAttribute();
      }

      public GenericValue<PsiClass> getMapKeyClass() {
         // Same qualification as getMapKey, for the same reason: the outer getMapKeyClass returns
         // a wrapper whose class value is returned here.
         return AttributeBaseImpl.this.getMapKeyClass().getClazz();
      }
   }

   public JamClassAttributeElement getTargetEntityClass() {
      // An explicit targetEntity wins; otherwise the factory supplies the class of the type
      // PersistenceCommonUtil.getTargetEntityType derives from the member, computed only when
      // asked.
      return TARGET_ENTITY_VALUE_META.getJam(getAnnoRef(), new NullableFactory<PsiClass>() {
         public PsiClass create() {
            return PsiTypesUtil.getPsiClass(PersistenceCommonUtil.getTargetEntityType(getPsiMember()));
         }
      });
   }

   public JamTypeAttributeElement getComponentType() {
      // Like getTargetEntityClass, but reads ElementCollection's targetClass and defaults to the
      // derived type itself rather than its class.
      return ELEMENT_COLLECTION_TARGET_CLASS_ATTR_META.getJam(getAnnoRef(), new NullableFactory<PsiType>() {
         public PsiType create() {
            return PersistenceCommonUtil.getTargetEntityType(getPsiMember());
         }
      });
   }

   public GenericValue<FetchType> getFetch() {
      // Null value when the root annotation sets no fetch, which the helper's getFetchType turns
      // into a per-kind default.
      return AnnotationModelUtil.getObjectValue(getAnnoRef().getPsiElement(), "fetch", FetchType.class);
   }

   public GenericValue<String> getLob() {
      final PsiAnnotation annotation = AnnotationUtil.findAnnotation(myPsiMember, "javax.persistence.Lob");
      // Presence is encoded in the value: an empty string when @Lob is present and null when it is
      // absent, with the annotation as the source.
      return AnnotationGenericValue.getInstance(annotation == null ? null : "", annotation, null);
   }

   public CascadeType getCascade() {
      // Reads the cascade enum array from the root annotation and wraps the entries together with
      // this attribute.
      List<AnnotationGenericValue<CascadeTypeMode>> list =
        AnnotationModelUtil.getEnumArrayValue(getAnnoRef().getPsiElement(), "cascade", CascadeTypeMode.class);
      return new CascadeTypeImpl(this, list);
   }

   public JoinTable getJoinTable() {
      // The wrapper is built whether or not @JoinTable is present, so callers must check the
      // annotation reference rather than expect null.
      return new TableBaseImpl.JoinTableImpl(TableBaseImpl.JOIN_TABLE_ANNO_META.getAnnotationRef(getPsiMember()));
   }

   public List<ColumnImpl.JoinColumnImpl> getJoinColumns() {
      // Collects JoinColumnImpl elements from the member using both the @JoinColumns container
      // meta and its value meta.
      return JamCommonUtil.getElementsIncludingSingle(getPsiMember(), JOIN_COLUMNS_ANNO_META, JOIN_COLUMNS_VALUE_META);
   }

   public CollectionTable getCollectionTable() {
      // As with getJoinTable, a CollectionTable wrapper is returned even when the annotation is
      // absent.
      return new TableBaseImpl.CollectionTableImpl(TableBaseImpl.COLLECTION_TABLE_ANNO_META.getAnnotationRef(getPsiMember()));
   }

   public GenericValue<Boolean> getOptional() {
      // Null value when optional is not set; isRelationshipSideOptional treats that as optional.
      return AnnotationModelUtil.getObjectValue(getAnnoRef().getPsiElement(), "optional", Boolean.class);
   }

   public GenericValue<PersistentAttribute> getMappedBy() {
      // Resolved through MAPPED_BY_PARAM_META, so the value is checked by the relationship-only
      // converter above.
      return MAPPED_BY_PARAM_META.getJam(getAnnoRef());
   }

   public GenericValue<PersistentAttribute> getMapsId() {
      // Reads the separate @MapsId annotation, not the root annotation.
      return MAPS_ID_VALUE_META.getJam(MAPS_ID_ANNO_META.getAnnotationRef(getPsiMember()));
   }

   public GenericValue<Enumerated> getEnumerated() {
      // Yields ORDINAL when @Enumerated or its value is missing.
      return ENUMERATED_VALUE_META.getJam(ENUMERATED_ANNO_META.getAnnotationRef(getPsiMember()), Enumerated.ORDINAL);
   }

   public MapKeyImpl getMapKey() {
      // The wrapper reads the map key name through MAP_KEY_NAME_ATTR_META; the helper exposes its
      // target attribute.
      return new MapKeyImpl(MapKeyImpl.MAP_KEY_ANNO_META.getAnnotationRef(getPsiMember()), MapKeyImpl.MAP_KEY_NAME_ATTR_META);
   }

   public MapKeyClassImpl getMapKeyClass() {
      return  new MapKeyClassImpl(MapKeyClassImpl.MAP_KEY_CLASS_ANNO_META.getAnnotationRef(getPsiMember()),
                                  MapKeyClassImpl.MAP_KEY_CLASS_VALUE_ATTR_META);
   }

   public GenericValue<String> getOrderBy() {
      // Always an empty value here; no order annotation is read.
      return AnnotationGenericValue.nullInstance();
   }

   public ColumnBase getColumn() {
      // Reads @Column only; join columns come from getJoinColumns.
      return new ColumnImpl(ColumnImpl.COLUMN_ANNO_META.getAnnotationRef(getPsiMember()));
   }

   public GenericValue<PsiClass> getTargetEmbeddableClass() {
      final PsiMember psiMember = getPsiMember();
      // Takes the derived target type and resolves it to a class; a primitive or unresolvable type
      // leaves the value null.
      final PsiType psiType = PersistenceCommonUtil.getTargetEntityType(psiMember);
      if (psiType instanceof PsiClassType) {
         final PsiClass psiClass = ((PsiClassType)psiType).resolve();
         if (psiClass != null) {
            return AnnotationGenericValue.getInstance(psiClass, null, null);
         }
      }
      return AnnotationGenericValue.getInstance(null, null, null);
   }

   @Nullable
   public PsiType getPsiType() {
      // The type lookup is delegated to JpaUtil.findType, passing a function that always returns
      // null.
      return JpaUtil.findType(this, FunctionUtil.<PersistentAttribute, PsiType>nullConstant());
   }

   public List<AttributeOverrideImpl> getAttributeOverrides() {
      // Gathers attribute overrides from the plural container meta and its value meta through the
      // same JamCommonUtil call as getJoinColumns.
      return JamCommonUtil.getElementsIncludingSingle(getPsiMember(), AttributeOverrideImpl.ATTRIBUTE_OVERRIDES_ANNO_META, AttributeOverrideImpl.ATTRIBUTE_OVERRIDES_VALUE_META);
   }

   public List<AssociationOverrideImpl> getAssociationOverrides() {
      // Same pattern as getAttributeOverrides, using the association override metas registered on
      // the relationship archetype.
      return JamCommonUtil.getElementsIncludingSingle(getPsiMember(), AssociationOverrideImpl.ASSOCIATION_OVERRIDES_ANNO_META, AssociationOverrideImpl.ASSOCIATION_OVERRIDES_VALUE_META);
   }
}
