/*
 * Lists the JPA attribute kinds. For each kind it gives the annotation name, an optional
 * relationship type, the components and component types it accepts, its annotation model metas, a
 * default Java type and an icon. The relationship type is non-null only for the four relationship
 * kinds, and getDefaultPsiType and getIcon branch on it. accepts resolves ComponentType.ANY by
 * retrying each concrete type, so the per-kind switch only sees concrete types. getAttributeClass
 * relies on getJamMetas returning at least one meta, which every branch does.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.jpa.model.annotations.mapping.AttributeBaseImpl;
import com.intellij.jpa.model.annotations.mapping.JamAttributeBase;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiType;

/**
 * The JPA attribute kinds and what each may hold: basic values, embeddables or entities, singly or in
 * a collection or map.
 */
public enum JpaAttributeType implements AttributeType {
  /**
   * Each constant pairs its short annotation name with a RelationshipType, or with null when the
   * kind is not a relationship.
   */
  ID("Id", null),
  EMBEDDED_ID("EmbeddedId", null),
  VERSION("Version", null),
  BASIC("Basic", null),
  EMBEDDED("Embedded", null),
  ELEMENT_COLLECTION("ElementCollection", null),
  ONE_TO_ONE("OneToOne", RelationshipType.ONE_TO_ONE),
  MANY_TO_ONE("ManyToOne", RelationshipType.MANY_TO_ONE),
  ONE_TO_MANY("OneToMany", RelationshipType.ONE_TO_MANY),
  MANY_TO_MANY("ManyToMany", RelationshipType.MANY_TO_MANY),
  TRANSIENT("Transient", null);

  private final String myTypeName;
  private final RelationshipType myRelationshipType;

  JpaAttributeType(String typeName, RelationshipType relationshipType) {
    myTypeName = typeName;
    myRelationshipType = relationshipType;
  }

  public String getTypeName() {
    return myTypeName;
  }

  /**
   * Qualified annotation name; for example, MANY_TO_ONE gives javax.persistence.ManyToOne.
   */
  public String getAttributeAnnotation() {
    return "javax.persistence." + myTypeName;
  }

  /**
   * True for both ID and EMBEDDED_ID, so getIcon shows the id icon for either.
   */
  public boolean isIdAttribute() {
    return this == ID || this == EMBEDDED_ID;
  }

  /**
   * Null for every kind except ONE_TO_ONE, MANY_TO_ONE, ONE_TO_MANY and MANY_TO_MANY.
   */
  public RelationshipType getRelationshipType() {
    return myRelationshipType;
  }

  /**
   * Tells whether an attribute of this kind may hold a value in the given component position and
   * of the given type. For ANY the answer is true when some concrete type passes; for example,
   * EMBEDDED with SINGLE fails BASIC, then passes EMBEDDABLE.
   */
  public boolean accepts(AttributeComponent component, ComponentType type) {
    if (type == ComponentType.ANY) {
      for (ComponentType each : ComponentType.values()) {
        // Skipping ANY itself keeps the recursive call from re-entering this branch forever.
        if (each != ComponentType.ANY && accepts(component, each)) return true;
      }
      return false;
    }
    switch (this) {
      // Transient attributes accept any component and any type.
      case TRANSIENT:
        return true;
      case ID:
      case VERSION:
      case BASIC:
        return component == AttributeComponent.SINGLE && type == ComponentType.BASIC;
      case EMBEDDED_ID:
      case EMBEDDED:
        return component == AttributeComponent.SINGLE && type == ComponentType.EMBEDDABLE;
      case ONE_TO_ONE:
      case MANY_TO_ONE:
        return component == AttributeComponent.SINGLE && type == ComponentType.ENTITY;
      case ONE_TO_MANY:
      case MANY_TO_MANY:
        // Values of a to-many relationship must be entities, but its map keys are accepted
        // whatever their type.
        return component == AttributeComponent.COLLECTION_VALUE && type == ComponentType.ENTITY
               || component == AttributeComponent.COLLECTION_VALUE_KEY;
      case ELEMENT_COLLECTION:
        // Element collections accept values of any type except ENTITY, and map keys of any type.
        return component == AttributeComponent.COLLECTION_VALUE && type != ComponentType.ENTITY
               || component == AttributeComponent.COLLECTION_VALUE_KEY;
      default:
        return false;
    }
  }

  /**
   * @return the class of the annotation model element built for this kind (of its first meta)
   */
  public Class<? extends JamAttributeBase> getAttributeClass() {
    // Reads only the first meta; for ELEMENT_COLLECTION that is the basic collection meta, not the
    // embedded one.
    return getJamMetas()[0].getJamClass();
  }

  /**
   * Builds a new array on each call. ELEMENT_COLLECTION is the only kind with two metas, basic and
   * embedded collection; TRANSIENT is handled by the default branch.
   */
  public JamMemberMeta<PsiMember, ? extends JamAttributeBase>[] getJamMetas() {
    switch (this) {
      case ID: return new JamMemberMeta[]{AttributeBaseImpl.ID_ATTR_META};
      case EMBEDDED_ID: return new JamMemberMeta[]{AttributeBaseImpl.EMBEDDED_ID_ATTR_META};
      case VERSION: return new JamMemberMeta[]{AttributeBaseImpl.VERSION_ATTR_META};
      case BASIC: return new JamMemberMeta[]{AttributeBaseImpl.BASIC_ATTR_META};
      case EMBEDDED: return new JamMemberMeta[]{AttributeBaseImpl.EMBEDDED_ATTR_META};
      case ELEMENT_COLLECTION: return new JamMemberMeta[]{AttributeBaseImpl.BASIC_COLLECTION_ATTR_META, AttributeBaseImpl.EMBEDDED_COLLECTION_ATTR_META};
      case ONE_TO_ONE: return new JamMemberMeta[]{AttributeBaseImpl.ONE_TO_ONE_ATTR_META};
      case MANY_TO_ONE: return new JamMemberMeta[]{AttributeBaseImpl.MANY_TO_ONE_ATTR_META};
      case ONE_TO_MANY: return new JamMemberMeta[]{AttributeBaseImpl.ONE_TO_MANY_ATTR_META};
      case MANY_TO_MANY: return new JamMemberMeta[]{AttributeBaseImpl.MANY_TO_MANY_ATTR_META};
      default: return new JamMemberMeta[]{AttributeBaseImpl.TRANSIENT_ATTR_META};
    }
  }

  /**
   * Derives the type an attribute of this kind would have by default from its target entity or
   * embeddable class. Returns null when the attribute is neither kind or its target does not
   * resolve.
   */
  public PsiType getDefaultPsiType(PersistentAttribute attribute) {
    PsiClass target = null;
    if (attribute instanceof PersistentRelationshipAttribute) {
      // getValue may return null here; the check below covers that case.
      target = ((PersistentRelationshipAttribute)attribute).getTargetEntityClass().getValue();
    }
    else if (attribute instanceof PersistentEmbeddedAttribute) {
      target = ((PersistentEmbeddedAttribute)attribute).getTargetEmbeddableClass().getValue();
    }
    if (target == null) return null;
    // Plain class type of the target, made with the element factory of the target's project.
    final PsiType type = JavaPsiFacade.getInstance(target.getProject()).getElementFactory().createType(target);
    // When the kind has a relationship type and isMany(false) holds, the plain type is wrapped by
    // JavaContainerType.COLLECTION. Otherwise, as for every non-relationship kind, the plain type
    // is returned.
    return myRelationshipType != null && myRelationshipType.isMany(false)
           ? com.intellij.persistence.util.JavaContainerType.COLLECTION.createCollectionType(target, type, null) : type;
  }

  /** The icon of attributes of this kind: the id icon for ids, the relationship icon for relationships. */
  public javax.swing.Icon getIcon() {
    // Id kinds are checked first, so they get the id icon even though their relationship type is
    // null.
    if (isIdAttribute()) return com.intellij.util.JavaeeIcons.ID_ATTRIBUTE_ICON;
    return myRelationshipType != null ? com.intellij.util.JavaeeIcons.RELATIONSHIP_ICON : com.intellij.util.JavaeeIcons.ATTRIBUTE_ICON;
  }
}
