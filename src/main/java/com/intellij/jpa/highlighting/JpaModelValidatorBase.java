/*
 * Base for model validators that decide whether a persistent attribute's Java type fits its
 * attribute kind and whether the two ends of a relationship agree. getAttributeTypeProblem
 * classifies the type by its container (none, array, map, other collection), checks that the
 * attribute kind accepts that shape, and then checks each component through
 * getComponentTypeProblem. Component checks consult the class's persistence roles as filtered by
 * the model browser and fall back to basic-type rules. Every check returns a localized message, or
 * null when nothing is wrong; subclasses can add container checks through getContainerTypeProblem.
 */
package com.intellij.jpa.highlighting;

import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.persistence.model.PersistentAttributeType;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.validators.ModelValidator;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.persistence.util.JavaTypeInfo;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.util.PsiTypesUtil;

import org.jetbrains.annotations.Nullable;

import static com.intellij.jpa.highlighting.JpaHighlightingMessages.message;

public abstract class JpaModelValidatorBase implements ModelValidator {

  protected PersistenceModelBrowser myBrowser;

  public JpaModelValidatorBase(PersistenceModelBrowser browser) {
    myBrowser = browser;
  }

  @Nullable
  public String getAttributeTypeProblem(PersistentAttributeType type, JavaTypeInfo typeInfo, boolean isLob) {
    final boolean acceptsSingle = type.accepts(PersistentAttributeType.AttributeComponent.SINGLE, PersistentAttributeType.ComponentType.ANY);
    // A non-container type, a LOB, or an array whose attribute kind accepts single values is
    // checked as one value, so byte[] on such a kind never reaches the collection checks; other
    // arrays go through the collection branch below.
    if (typeInfo.containerType == null || isLob || (typeInfo.containerType == JavaContainerType.ARRAY && acceptsSingle)) {
      if (acceptsSingle) {
        return getComponentTypeProblem(type, PersistentAttributeType.AttributeComponent.SINGLE, typeInfo.baseType, isLob);
      } else {
        return message("attribute.should.be.collection", type.getTypeName());
      }
    } else {
      if (typeInfo.containerType == JavaContainerType.MAP) {
        if (!type.accepts(PersistentAttributeType.AttributeComponent.COLLECTION_VALUE_KEY, PersistentAttributeType.ComponentType.ANY)) {
          return message("attribute.should.not.be.map", type.getTypeName());
        }
        final String containerProblem = getContainerTypeProblem(type, typeInfo);
        if (containerProblem != null) return containerProblem;

        // A raw map without type arguments skips the component checks; parameters[0] is checked as
        // the value and parameters[1] as the key.
        final String valueProblem = typeInfo.parameters.length == 0
                                    ? null
                                    : getComponentTypeProblem(type, PersistentAttributeType.AttributeComponent.COLLECTION_VALUE, typeInfo.parameters[0], false);
        if (valueProblem != null) return valueProblem;

        final String keyProblem = typeInfo.parameters.length < 2
                               ? null
                               : getComponentTypeProblem(type, PersistentAttributeType.AttributeComponent.COLLECTION_VALUE_KEY, typeInfo.parameters[1], false);
        if (keyProblem != null) return keyProblem;

      } else {
        if (!type.accepts(PersistentAttributeType.AttributeComponent.COLLECTION_VALUE, PersistentAttributeType.ComponentType.ANY)) {
          return message("attribute.should.not.be.collection", type.getTypeName());
        }
        final String containerProblem = getContainerTypeProblem(type, typeInfo);
        if (containerProblem != null) return containerProblem;
        return typeInfo.parameters.length == 0
                               ? null
                               : getComponentTypeProblem(type, PersistentAttributeType.AttributeComponent.COLLECTION_VALUE, typeInfo.parameters[0], false);
      }
    }
    // Reached only after a map has passed every check above.
    return null;
  }

  @Nullable
  protected String getContainerTypeProblem(PersistentAttributeType type, JavaTypeInfo typeInfo) {
    // Hook for subclasses; this base accepts every container.
    return null;
  }

  /**
   * Type parameters are skipped. A class with persistence roles is accepted if any role the
   * browser accepts is an embeddable or entity that the attribute kind allows for this component,
   * and such a class never reaches the basic-type check. Otherwise the component must be a basic
   * type that the kind accepts as BASIC, and a null type is reported as "null".
   */
  @Nullable
  protected String getComponentTypeProblem(PersistentAttributeType type, PersistentAttributeType.AttributeComponent component, PsiType psiType, boolean isLob) {
    PsiClass psiClass = PsiTypesUtil.getPsiClass(psiType);
    if (psiClass instanceof PsiTypeParameter) return null;
    final PersistenceClassRole[] roles = PersistenceCommonUtil.getPersistenceRoles(psiClass);
    if (roles.length > 0) {
      boolean accepted = false;
      for (PersistenceClassRole role : roles) {
        if (myBrowser.acceptsRole(role)) {
          accepted = role.getType() == PersistenceClassRoleEnum.EMBEDDABLE && type.accepts(component, PersistentAttributeType.ComponentType.EMBEDDABLE)
                     || role.getType() == PersistenceClassRoleEnum.ENTITY && type.accepts(component, PersistentAttributeType.ComponentType.ENTITY);
          if (accepted) break;
        }
      }
      if (!accepted) {
        // The message names the first role's title, even if the browser rejected that role.
        return message("attribute.0.component.1.should.not.be.2", type.getTypeName(), getComponentDisplayName(component), roles[0].getTitle());
      }
      return null;
    }
    if (psiType == null || !type.accepts(component, PersistentAttributeType.ComponentType.BASIC) || !JpaUtil.isBasicPersistentAttributeType(psiType, isLob)) {
      return message("attribute.0.component.1.should.not.be.2", type.getTypeName(), getComponentDisplayName(component), psiType == null ? "null" : psiType.getPresentableText() );
    }
    return null;
  }

  /**
   * For a non-container type the base type is tested; the type parameters are always tested, so
   * List<Person> counts when Person has a persistent object in the browser.
   */
  protected boolean doesAttributeReferenceMappedClasses(JavaTypeInfo typeInfo) {
    if (typeInfo.containerType == null && myBrowser.queryPersistentObjects(PsiTypesUtil.getPsiClass(typeInfo.baseType)).findFirst() != null) return true;
    for (PsiType parameter : typeInfo.parameters) {
      if (myBrowser.queryPersistentObjects(PsiTypesUtil.getPsiClass(parameter)).findFirst() != null) return true;
    }
    return false;
  }

  /**
   * The prefix ends in a space so it reads naturally before the type in the message, and SINGLE
   * adds nothing; any other constant throws AssertionError.
   */
  protected String getComponentDisplayName(PersistentAttributeType.AttributeComponent component) {
    switch (component) {
      case SINGLE: return "";
      case COLLECTION_VALUE: return "value ";
      case COLLECTION_VALUE_KEY: return "key ";
      default: throw new AssertionError(component);
    }
  }

  /**
   * Returns null when the source's relationship type corresponds to the target's; otherwise the
   * message names both attribute type names and the target attribute's name.
   */
  public String getRelationshipProblem(PersistentRelationshipAttribute source, PersistentRelationshipAttribute target) {
    RelationshipType sourceType = source.getAttributeModelHelper().getRelationshipType();
    RelationshipType targetType = target.getAttributeModelHelper().getRelationshipType();
    if (sourceType.corresponds(targetType)) return null;
    final String targetAttributeTypeName = AttributeType.getAttributeType(target).getTypeName();
    return message("attribute.opposite.type.incorrect",
                      AttributeType.getAttributeType(source).getTypeName(),
                      targetAttributeTypeName,
                      target.getName().getValue());
  }
}
