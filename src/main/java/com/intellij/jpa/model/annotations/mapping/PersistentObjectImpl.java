/*
 * Base model element for a persistent class backed by a PsiClass, whose subclasses supply the JAM
 * class meta and the reference to their defining annotation. The effective access type is the
 * @Access value when present, else one inferred at construction from where JPA annotations sit,
 * fields before getters. The default access mode is computed lazily and cached: it takes the first
 * effective access type found along the persistent hierarchy in the same units, then the
 * persistence unit defaults, and finally GETTER. Attributes are the members JAM finds annotated
 * with any attribute meta.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamAttributeElement;
import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamEnumAttributeMeta;
import com.intellij.jam.reflect.JamMemberArchetype;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.common.NewMergedModelUtil;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.javaee.model.common.persistence.mapping.PersistentObject;
import com.intellij.javaee.model.xml.persistence.mapping.AccessType;
import com.intellij.openapi.util.Comparing;
import com.intellij.persistence.facet.PersistencePackageDefaults;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.helpers.PersistentObjectModelHelper;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.NullableFunction;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ModelMergerUtil;
import com.intellij.util.xml.ReadOnlyGenericValue;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PersistentObjectImpl extends CommonModelElement.PsiBase implements PersistentObject, PersistentObjectModelHelper, JamElement{

  public static final JamEnumAttributeMeta.Single<AccessType> ACCESS_VALUE_ATTR_META = JamAttributeMeta.singleEnum("value", AccessType.class);
  public static final JamAnnotationMeta ACCESS_ANNO_META = new JamAnnotationMeta("javax.persistence.Access").addAttribute(ACCESS_VALUE_ATTR_META);
  public static final JamMemberArchetype<PsiClass, PersistentObjectImpl> PERSISTENT_OBJECT_ARCHETYPE = new JamMemberArchetype<PsiClass, PersistentObjectImpl>(null).addAnnotation(ACCESS_ANNO_META);

  @NotNull
  public PsiElement getPsiElement() {
    return myPsiClass;
  }

  public abstract JamClassMeta<? extends PersistentObjectImpl> getJamMeta();

  protected abstract PsiElementRef<PsiAnnotation> getAnnoRef();

  private final PsiClass myPsiClass;
  private final AccessType myAccessType;
  private final CachedValue<PropertyMemberType> myDefaultAccessModeValue;


  protected PersistentObjectImpl(final PsiClass psiClass) {
    myPsiClass = psiClass;
    myAccessType = calculateAccessType(psiClass);
    // The result depends on OUT_OF_CODE_BLOCK_MODIFICATION_COUNT, so edits inside method bodies
    // keep it, while changes to declarations or annotations force a new hierarchy walk.
    myDefaultAccessModeValue = CachedValuesManager.getManager(psiClass.getProject()).createCachedValue(new CachedValueProvider<PropertyMemberType>() {
      public Result<PropertyMemberType> compute() {
        return new Result<PropertyMemberType>(calcDefaultAccessMode(), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
      }
    }, false);
  }

  public PsiClass getPsiClass() {
    return myPsiClass;
  }

  public boolean isValid() {
    // An instance stays valid only while JAM still maps the class to this very object; a stale
    // instance left after JAM creates a new one reports invalid even though its PSI is alive.
    return super.isValid() && Comparing.equal(getJamMeta().getJamElement(getPsiClass()), this);
  }

  @Nullable
  public AccessType getEffectiveAccessType() {
    // The inferred type is the default, so an explicit @Access value wins; for example, a class
    // without @Access whose non-static field carries @Id yields FIELD, and one with nothing
    // JPA-annotated yields null.
    JamAttributeElement<AccessType> attr = ACCESS_VALUE_ATTR_META.getJam(ACCESS_ANNO_META.getAnnotationRef(getPsiClass()), myAccessType);
    return attr.getValue();
  }

  public GenericValue<PsiClass> getClazz() {
    return AnnotationGenericValue.getInstance(getPsiClass(), getAnnoRef().getPsiElement(), null);
  }

  public List<JamAttributeBase> getAllAttributes() {
    // Collects the class's members annotated with any attribute JAM meta from
    // AttributeType.getAllJamMetas.
    return JamService.getJamService(myPsiClass.getProject())
          .getAnnotatedMembersList(myPsiClass, false, true, true, false, AttributeType.getAllJamMetas());
  }

  public @NotNull PersistentObjectModelHelper getObjectModelHelper() {
    return this;
  }

  public @NotNull List<? extends PersistentAttribute> getAttributes() {
    return getAllAttributes();
  }

  public PropertyMemberType getDefaultAccessMode() {
    return myDefaultAccessModeValue.getValue();
  }

  private PropertyMemberType calcDefaultAccessMode() {
    // For each object in the hierarchy, findLast keeps the last non-null access among its merged
    // implementations; the loop stops at the first object that has one, so a nearer declaration
    // decides.
    final PersistenceModelBrowser modelBrowser = PersistenceCommonUtil.createSameUnitsModelBrowser(getPsiElement());
    AccessType accessType = null;
    final Collection<com.intellij.persistence.model.PersistentObject> persistentObjects = modelBrowser.queryPersistentObjectHierarchy(this).findAll();
    for (com.intellij.persistence.model.PersistentObject po : persistentObjects) {
      accessType = NewMergedModelUtil.findLast(ModelMergerUtil.getImplementations(po, PersistentObject.class), new NullableFunction<PersistentObject, AccessType>() {
        public AccessType fun(final PersistentObject o) {
          return o.getEffectiveAccessType();
        }
      }, null);

      if (accessType != null) {
        break;
      }
    }
    if (accessType != null) {
      // FIELD maps to FIELD and any other access type, such as PROPERTY, maps to GETTER.
      return accessType == AccessType.FIELD ? PropertyMemberType.FIELD : PropertyMemberType.GETTER;
    }

    // Starting from a null-valued generic value forces the persistence unit defaults to be
    // consulted; if no unit declares access the result falls back to GETTER.
    final PropertyMemberType type = PersistentObjectImpl.<PropertyMemberType>getCurrentValueOrDefault(AnnotationGenericValue.<PropertyMemberType>nullInstance(),
                                                                new NullableFunction<PersistencePackageDefaults, PropertyMemberType>() {
                                                                  public PropertyMemberType fun(final PersistencePackageDefaults persistencePackageDefaults) {
                                                                    return persistencePackageDefaults.getAccess();
                                                                  }
                                                                },
                                                                getPsiClass()).getValue();
    return type == null ? PropertyMemberType.GETTER : type;
  }

  public boolean isAccessModeFixed() {
    return getEffectiveAccessType() != null;
  }

  /**
   * Returns currentValue unchanged when it already holds a value, when psiClass is null, or when
   * no unit default exists; only a found default is wrapped as a read-only value.
   */
  static <T> GenericValue<T> getCurrentValueOrDefault(final GenericValue<T> currentValue,
                                                             final NullableFunction<PersistencePackageDefaults, T> processor,
                                                             final PsiClass psiClass) {
    if (currentValue.getValue() != null) return currentValue;
    if (psiClass == null){
      return currentValue;
    }
    final T value = getDefaultValue(psiClass, processor);
    if (value != null) {
      return ReadOnlyGenericValue.getInstance(value);
    }
    return currentValue;
  }

  @Nullable
  public static <T> T getDefaultValue(final PsiMember psiMember,
                                      final NullableFunction<PersistencePackageDefaults, T> processor) {
    // A member that is not itself a class is looked up through its containing class, so field and
    // method defaults come from the owning class's units.
    final PsiClass aClass = psiMember instanceof PsiClass ? (PsiClass) psiMember : psiMember.getContainingClass();
    // Roles without a persistent object are skipped, and the first unit whose defaults make the
    // processor return non-null decides the result.
    for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(aClass)) {
      final com.intellij.persistence.model.PersistentObject persistentObject = role.getPersistentObject();
      if (persistentObject != null) {
        final PersistencePackageDefaults defaults = role.getFacet().getPersistenceUnitDefaults(role.getPersistenceUnit());
        final T t = processor.fun(defaults);
        if (t != null) return t;
      }
    }
    return null;
  }

  @Nullable
  private static AccessType calculateAccessType(final PsiClass aClass) {
    final PsiField[] psiFields = aClass.getFields();
    for (PsiField field : psiFields) {
      if (!field.hasModifierProperty(PsiModifier.STATIC)
          && !field.hasModifierProperty(PsiModifier.TRANSIENT)
          && isJpaAnnotated(field)) {
        return AccessType.FIELD;
      }
    }
    for (PsiMethod member : aClass.getMethods()) {
      if (PropertyUtil.isSimplePropertyGetter(member) && isJpaAnnotated(member)) {
        return AccessType.PROPERTY;
      }
    }
    return null;
  }

  private static boolean isJpaAnnotated(final PsiMember member) {
    final PsiModifierList modifierList = member.getModifierList();
    if (modifierList == null) return false;
    for (PsiAnnotation annotation : modifierList.getAnnotations()) {
      final String qualifiedName = annotation.getQualifiedName();
      if (qualifiedName != null &&
          !qualifiedName.equals("javax.persistence.Transient") &&
          qualifiedName.startsWith("javax.persistence.")) {
        return true;
      }
    }
    return false;
  }
}
