/*
 * Reports JPA attributes whose declared Java type does not match their mapping, and ID classes
 * that do not extend Serializable. For each persistent object, every field and method of the class
 * is mapped through a model browser to its persistent attributes. Each attribute's Java type is
 * first reconciled with the values of its map-key-class, target-entity and element-type
 * annotations. Mismatches in container kind stop the check for that attribute. The reconciled type
 * then goes to the facet's ModelValidator. If no type problem is found, relationships are checked
 * against their opposite side and ID attributes are checked for Serializable.
 */
package com.intellij.jpa.inspections;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jam.JamAttributeElement;
import com.intellij.jam.JamClassAttributeElement;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.highlighting.JpaHighlightingMessages;
import com.intellij.jpa.highlighting.JpaInspectionUtil;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentAttributeType.AttributeComponent;
import com.intellij.persistence.model.PersistentCollectionAttribute;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.validators.ModelValidator;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.persistence.util.JavaTypeInfo;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiCompiledElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ModelMergerUtil;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaAttributeTypeInspection extends AbstractJpaInspection {

  @Nls
  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.jpa.attribute.type");
  }

  @NotNull
  public String getShortName() {
    return "JpaAttributeTypeInspection";
  }

  /**
   * Does nothing when the role has no persistent object. The ID class check runs once per class,
   * before any member is checked.
   */
  protected void checkClass(final PsiClass aClass,
                            final PersistenceClassRole role,
                            final ProblemsHolder holder,
                            final boolean isOnTheFly) {
    final PersistentObject object = role.getPersistentObject();
    if (object != null) {
      checkIdClassAnnotation(holder, object);
      checkObjectMembers(aClass, object, role, holder);
    }
  }

  /**
   * Only entity-like objects carry an ID class. The value must be backed by a JAM class attribute,
   * so the problem can be anchored on the annotation attribute in source.
   */
  private static void checkIdClassAnnotation(final ProblemsHolder holder, final PersistentObject object) {
    if (object instanceof PersistentEntityBase) {
      final GenericValue<PsiClass> value = ((PersistentEntityBase)object).getIdClassValue();
      final JamClassAttributeElement element = ModelMergerUtil.getImplementation(value, JamClassAttributeElement.class);
      if (element != null) {
        JpaInspectionUtil.checkClassExtends(element.getValue(), "java.io.Serializable", true, getGenericValueAnchor((GenericValue<PsiClass>)element), holder);
      }
    }
  }

  private static void checkObjectMembers(final PsiClass aClass,
                                         final PersistentObject object,
                                         final PersistenceClassRole role,
                                         final ProblemsHolder holder) {
    // The processor always returns true, so every field is visited first and then every method.
    final Processor<PsiMember> processor = new Processor<PsiMember>() {
      public boolean process(final PsiMember psiMember) {
        checkObjectMember(psiMember, object, role, holder);
        return true;
      }
    };
    ContainerUtil.process(Arrays.asList(aClass.getFields()), processor);
    ContainerUtil.process(Arrays.asList(aClass.getMethods()), processor);
  }

  private static void checkObjectMember(final PsiMember member,
                                        final PersistentObject object,
                                        final PersistenceClassRole role,
                                        final ProblemsHolder holder) {
    // A new browser and validator are built for each member. A member can map to several
    // attributes, and each one is checked on its own.
    final PersistenceModelBrowser browser =
      PersistenceCommonUtil.createFacetAndUnitModelBrowser(role.getFacet(), role.getPersistenceUnit(), null);
    final List<PersistentAttribute> attributes =
      browser.getPersistenceAttributes(object, member);
    final ModelValidator validator = role.getFacet().getModelValidator(role.getPersistenceUnit());
    for (PersistentAttribute attribute : attributes) {
      checkAttributeJavaType(member, attribute, validator, browser, holder);
    }
  }

  private static void checkAttributeJavaType(final PsiMember psiMember,
                                             final PersistentAttribute attribute, final ModelValidator validator,
                                             final PersistenceModelBrowser browser,
                                             final ProblemsHolder holder) {
    // Members with Hibernate's Type annotation declare their own type mapping, so they are skipped
    // entirely. Passing false means only an annotation on the member itself counts.
    if (AnnotationUtil.isAnnotated(psiMember, "org.hibernate.annotations.Type", false)) {
      return;
    }

    final AttributeType attributeType = AttributeType.getAttributeType(attribute);
    final PsiType type = PropertyUtil.getPropertyType(psiMember);
    final PsiTypeElement propertyTypeElement = PropertyUtil.getPropertyTypeElement(psiMember);
    final PsiIdentifier propertyIdentifier = PropertyUtil.getPropertyNameIdentifier(psiMember);
    // Without a name identifier there is nowhere to report a problem, so the member is not
    // checked.
    if (propertyIdentifier == null) {
      return;
    }
    final JavaTypeInfo typeInfo = checkTypeAnnotationsAndSubstitute(psiMember, type, attributeType, attribute, browser, holder);
    // A null result means a container mismatch was already reported on an annotation, so the
    // validator does not run on a type known to be inconsistent.
    if (typeInfo == null) {
      return;
    }
    final boolean isLob = attribute.getAttributeModelHelper().isLob();
    final String errorMessage = validator.getAttributeTypeProblem(attributeType, typeInfo, isLob);
    if (errorMessage != null) {
      // The problem goes on the declared type when one exists, otherwise on the member's name.
      holder.registerProblem(propertyTypeElement == null ? propertyIdentifier : propertyTypeElement, errorMessage);
    }
    else if (attribute instanceof PersistentRelationshipAttribute) {
      final PersistentRelationshipAttribute relationshipAttribute = (PersistentRelationshipAttribute)attribute;
      // Returning false stops the iteration at the first conflicting opposite side, so at most one
      // relationship problem is reported per attribute.
      browser.queryTheOtherSideAttributes(relationshipAttribute, false).forEach(new Processor<PersistentRelationshipAttribute>() {
        public boolean process(final PersistentRelationshipAttribute targetAttribute) {
          final String message = validator.getRelationshipProblem(relationshipAttribute, targetAttribute);
          if (message != null) {
            holder.registerProblem(propertyIdentifier, message);
            return false;
          }
          return true;
        }
      });
    }
    else if (attribute.getAttributeModelHelper().isIdAttribute()) {
      final PsiClass aClass = PsiTypesUtil.getPsiClass(type);
      JpaInspectionUtil.checkClassExtends(aClass, "java.io.Serializable", true, propertyTypeElement, holder);
    }
  }

  /**
   * Builds the member's JavaTypeInfo, then replaces its component types with the classes the
   * annotations name, so the validator judges the mapped types. Example: for Map<Object,Object>
   * with target entity Foo and map key class Bar, the parameters become [Foo, Bar]. Returns null
   * as soon as a container-kind mismatch has been reported.
   */
  @Nullable
  private static JavaTypeInfo checkTypeAnnotationsAndSubstitute(final PsiMember psiMember,
                                                                final PsiType type,
                                                                final AttributeType attributeType,
                                                                final PersistentAttribute attribute,
                                                                final PersistenceModelBrowser browser,
                                                                final ProblemsHolder holder) {
    final PsiElementFactory elementFactory = JavaPsiFacade.getElementFactory(psiMember.getProject());
    final JavaTypeInfo typeInfo = PersistenceCommonUtil.getTypeInfo(type);
    PsiType mapKeyPsiType = null;
    PsiType targetType = null;
    final GenericValue<PsiClass> mapKeyClassValue = attribute.getAttributeModelHelper().getMapKeyClass();
    final PsiClass mapKeyClass = mapKeyClassValue.getValue();
    // A map key class that resolves to a type parameter names no concrete class, so it is neither
    // checked nor substituted.
    if (mapKeyClass != null && !(mapKeyClass instanceof PsiTypeParameter)) {
      if (!checkContainerComponentType(typeInfo, mapKeyClassValue, mapKeyClass, AttributeComponent.COLLECTION_VALUE_KEY, holder)) {
        return null;
      }
      mapKeyPsiType = elementFactory.createType(mapKeyClass);
    }
    if (attribute instanceof PersistentRelationshipAttribute) {
      final PersistentRelationshipAttribute relationshipAttribute = (PersistentRelationshipAttribute)attribute;
      final GenericValue<PsiClass> targetClassValue = relationshipAttribute.getTargetEntityClass();
      final PsiClass targetClass = targetClassValue.getValue();
      if (targetClass != null) {
        targetType = elementFactory.createType(targetClass);
        // A relationship on a collection or map names its element type. On any other member, the
        // target is compared with the member's own type.
        final AttributeComponent attributeComponent =
          JavaContainerType.isCollectionOrMap(typeInfo.containerType) ? AttributeComponent.COLLECTION_VALUE : AttributeComponent.SINGLE;
        if (!checkContainerComponentType(typeInfo, targetClassValue, targetClass, attributeComponent, holder)) {
          return null;
        }
        // The target must be an entity visible to this facet and unit. If it is not, a problem is
        // reported but the checks continue.
        final PersistentObject persistentObject = browser.queryPersistentObjects(targetClass, PersistenceClassRoleEnum.ENTITY)
          .findFirst();
        if (persistentObject == null) {
          final PsiElement anchor = getGenericValueAnchor(targetClassValue);
          if (anchor != null) {
            holder
              .registerProblem(anchor, JpaHighlightingMessages.message("attribute.should.be.entity", attributeType.getTypeName()));
          }
        }
        // The key type comes from the attribute named by the map key annotation. If the annotation
        // is present without a name, the key type is the target entity's primary key class, but
        // only if the target is an entity. Otherwise there is no key type.
        final GenericValue<PersistentAttribute> mapKeyValue = relationshipAttribute.getAttributeModelHelper().getMapKey();
        final PersistentAttribute keyAttr = mapKeyValue.getValue();
        // a map key annotation without an explicit attribute means the target entity's primary key
        final PsiType psiType = keyAttr != null ? keyAttr.getPsiType() : persistentObject instanceof PersistentEntityBase &&
                                                                         mapKeyValue instanceof JamAttributeElement &&
                                                                         ((JamAttributeElement)mapKeyValue).getPsiElement() == null &&
                                                                         ((JamAttributeElement)mapKeyValue)
                                                                           .getParentAnnotationElement().getPsiElement() != null
                                                                         ? PersistenceCommonUtil.getPrimaryKeyClass(
          (PersistentEntityBase)persistentObject, browser) : null;
        if (psiType != null) {
          if (!checkContainerComponentType(typeInfo, mapKeyValue, PsiTypesUtil.getPsiClass(psiType), AttributeComponent.COLLECTION_VALUE_KEY,
                                           holder)) {
            return null;
          }
          mapKeyPsiType = psiType;
        }
        // A map key annotation with an explicit name conflicts with a map key class. The conflict
        // is reported on the map key class annotation, but only if that annotation exists in
        // source.
        if (mapKeyValue instanceof JamAttributeElement &&
            ((JamAttributeElement)mapKeyValue).getPsiElement() != null) {
          registerAnnotationProblem(mapKeyClassValue, JpaHighlightingMessages.message("attribute.mapkeyclass.with.mapkey.conflict"), holder);
        }
      }
    }
    else if (attribute instanceof PersistentCollectionAttribute) {
      final GenericValue<PsiType> typeValue = ((PersistentCollectionAttribute)attribute).getComponentType();
      targetType = typeValue.getValue();
      if (targetType != null) {
        final PsiClass targetClass;
        // Primitive element types are boxed to find a class, for example int becomes Integer. If
        // the boxed type cannot be resolved in the member's scope, the component check is skipped.
        if (targetType instanceof PsiPrimitiveType) {
          final PsiClassType boxedType = ((PsiPrimitiveType)targetType).getBoxedType(psiMember);
          targetClass = boxedType == null ? null : boxedType.resolve();
        }
        else {
          targetClass = PsiTypesUtil.getPsiClass(targetType);
        }
        if (targetClass != null) {
          final AttributeComponent attributeComponent =
            JavaContainerType.isCollectionOrMap(typeInfo.containerType) ? AttributeComponent.COLLECTION_VALUE : AttributeComponent.SINGLE;
          if (!checkContainerComponentType(typeInfo, typeValue, targetClass, attributeComponent, holder)) {
            return null;
          }
        }
      }
    }
    // The JavaTypeInfo from getTypeInfo is changed in place. The key fills parameter 1 only for a
    // Map that has both parameters.
    if (mapKeyPsiType != null || targetType != null) {
      if (mapKeyPsiType != null && typeInfo.containerType == JavaContainerType.MAP && typeInfo.parameters.length > 1) {
        typeInfo.parameters[1] = mapKeyPsiType;
      }
      if (targetType != null) {
        // On a single-valued member, the target becomes the base type of a new info object with no
        // parameters, and any key substitution is dropped.
        if (JavaContainerType.isCollectionOrMap(typeInfo.containerType) && typeInfo.parameters.length > 0) {
          typeInfo.parameters[0] = targetType;
        }
        else {
          return new JavaTypeInfo(typeInfo.containerType, targetType, new PsiType[0]);
        }
      }
    }

    return typeInfo;
  }


  /**
   * Returns false only for a container-kind mismatch: a key on a non-map, or a collection value on
   * a member that is not a container. That case is reported on the annotation. Incompatible
   * classes are reported but still return true, so the caller goes on checking.
   */
  private static boolean checkContainerComponentType(final JavaTypeInfo typeInfo,
                                                     final GenericValue<?> value,
                                                     final PsiClass valueClass,
                                                     final AttributeComponent component,
                                                     ProblemsHolder holder) {
    // The && clauses bind before the ||, so each component is matched only with its own container
    // condition.
    if (component == AttributeComponent.COLLECTION_VALUE_KEY && typeInfo.containerType != JavaContainerType.MAP ||
        component == AttributeComponent.COLLECTION_VALUE && typeInfo.containerType == null) {
      registerAnnotationProblem(value, JpaHighlightingMessages.message("attribute.with.wrong.collection.type"), holder);
      return false;
    }
    // The index matches the swapped layout used above: the value is at parameter 0 and the key at
    // parameter 1. A raw container has no parameters, so nothing is compared.
    final int index = AttributeComponent.COLLECTION_VALUE == component ? 0 : 1;
    // Single-valued attributes compare against the base type. For a raw container the index is
    // past the end of the parameters, so realClass is null and the check passes.
    final PsiClass realClass = component != AttributeComponent.SINGLE && index >= typeInfo.parameters.length ? null :
      PsiTypesUtil.getPsiClass(component == AttributeComponent.SINGLE ? typeInfo.baseType : typeInfo.parameters[index]);
    // Unresolved classes and type variables cannot be compared, so they are accepted.
    if (realClass == null || valueClass == null || realClass instanceof PsiTypeParameter) {
      return true;
    }
    // The named class may be the declared class or any subclass of it. Example: declared
    // Collection<Animal> accepts Dog extends Animal, while Object is reported as incompatible.
    if (realClass.getManager().areElementsEquivalent(realClass, valueClass) ||
        valueClass.isInheritor(realClass, true)) {
      return true;
    }
    final PsiElement anchor = getGenericValueAnchor(value);
    if (anchor != null) {
      holder.registerProblem(anchor, JpaHighlightingMessages
        .message("attribute.types.should.be.compatible", valueClass.getQualifiedName(), realClass.getQualifiedName()));
    }
    return true;
  }

  /**
   * Reports on the annotation's name reference and returns whether it did so. The result is
   * ignored by every caller in this class.
   */
  private static boolean registerAnnotationProblem(final GenericValue<?> value,
                                                   final String errorMessage,
                                                   final ProblemsHolder holder) {
    if (value instanceof JamClassAttributeElement) {
      final PsiAnnotation annotation =
        ((JamClassAttributeElement)value).getParentAnnotationElement().getPsiElement();
      if (annotation != null) {
        holder.registerProblem(annotation.getNameReferenceElement(), errorMessage);
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the annotation attribute value in source. It returns null for values that are not JAM
   * attributes, for attributes that are not written, and for compiled elements, so no problem is
   * reported for library code.
   */
  @Nullable
  private static PsiElement getGenericValueAnchor(final GenericValue<?> value) {
    if (value instanceof JamAttributeElement) {
      final JamAttributeElement attributeElement = (JamAttributeElement)value;
      final PsiAnnotationMemberValue element = attributeElement.getPsiElement();
      if (element != null && !(element instanceof PsiCompiledElement)) {
        return element;
      }
    }
    return null;
  }
}
