/*
 * Describes a JPA attribute kind and offers static lookups over the JpaAttributeType constants.
 * The lookups by annotation and by relationship type scan JpaAttributeType.values() in declaration
 * order and return the first match, so two constants sharing a key would resolve to the earlier
 * one. getAttributeType(PersistentAttribute) instead tests the attribute's model interfaces in a
 * fixed order and falls back to BASIC. getAllJamMetas flattens the metas of every constant into
 * one array.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.jpa.model.annotations.mapping.JamAttributeBase;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentAttributeType;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The kind of a JPA attribute, with the annotation declaring it and the model elements built for it.
 */
public interface AttributeType extends PersistentAttributeType {
  String getAttributeAnnotation();

  boolean isIdAttribute();

  RelationshipType getRelationshipType();

  JamMemberMeta<PsiMember, ? extends JamAttributeBase>[] getJamMetas();

  /**
   * @return the type the attribute has when its member does not say, e.g. the target entity of a relationship
   */
  PsiType getDefaultPsiType(PersistentAttribute attribute);

  static Set<String> getAttributeAnnotations() {
    final Set<String> result = new LinkedHashSet<String>();
    // The LinkedHashSet keeps declaration order and drops repeated annotation names.
    for (JpaAttributeType type : JpaAttributeType.values()) result.add(type.getAttributeAnnotation());
    return result;
  }

  /**
   * Needs the full annotation name as the constants hold it; a name that matches no constant gives
   * null.
   */
  static AttributeType getAttributeType(String annotationName) {
    for (JpaAttributeType type : JpaAttributeType.values()) {
      if (type.getAttributeAnnotation().equals(annotationName)) return type;
    }
    return null;
  }

  /**
   * The null check keeps a null argument from matching constants that have no relationship type,
   * so a null argument gives null.
   */
  static AttributeType getAttributeType(RelationshipType relationshipType) {
    for (JpaAttributeType type : JpaAttributeType.values()) {
      if (relationshipType != null && relationshipType == type.getRelationshipType()) return type;
    }
    return null;
  }

  /**
   * @return the kind of the attribute from the model interface it implements; BASIC when none tells
   */
  static AttributeType getAttributeType(PersistentAttribute attribute) {
    // Order matters when one attribute implements several of these interfaces: the first test that
    // holds wins, so an attribute that is both Id and Version is reported as ID.
    if (attribute instanceof Id) return JpaAttributeType.ID;
    if (attribute instanceof EmbeddedId) return JpaAttributeType.EMBEDDED_ID;
    if (attribute instanceof Version) return JpaAttributeType.VERSION;
    if (attribute instanceof Transient) return JpaAttributeType.TRANSIENT;
    if (attribute instanceof ElementCollection) return JpaAttributeType.ELEMENT_COLLECTION;
    if (attribute instanceof Embedded) return JpaAttributeType.EMBEDDED;
    if (attribute instanceof OneToOne) return JpaAttributeType.ONE_TO_ONE;
    if (attribute instanceof ManyToOne) return JpaAttributeType.MANY_TO_ONE;
    if (attribute instanceof OneToMany) return JpaAttributeType.ONE_TO_MANY;
    if (attribute instanceof ManyToMany) return JpaAttributeType.MANY_TO_MANY;
    return JpaAttributeType.BASIC;
  }

  /**
   * Flattens each constant's metas in constant order. The array is built raw because a generic
   * array cannot be created directly, which makes the return an unchecked conversion.
   */
  static JamMemberMeta<PsiMember, ? extends JamAttributeBase>[] getAllJamMetas() {
    final List<JamMemberMeta<PsiMember, ? extends JamAttributeBase>> result = new ArrayList<JamMemberMeta<PsiMember, ? extends JamAttributeBase>>();
    for (JpaAttributeType type : JpaAttributeType.values()) {
      for (JamMemberMeta<PsiMember, ? extends JamAttributeBase> meta : type.getJamMetas()) result.add(meta);
    }
    return result.toArray(new JamMemberMeta[result.size()]);
  }
}
