/*
 * Declares the members all relationship mappings share: target entity, fetch type, cascade and
 * join table. Its four nested interfaces add the members of each mapping family. ManyToOne mixes
 * AnyToOneBase and NonManyToManyBase. OneToOne mixes AnyToOneBase, NonManyToOneBase and
 * NonManyToManyBase. OneToMany mixes NonManyToOneBase, AnyToManyBase and NonManyToManyBase.
 * ManyToMany mixes NonManyToOneBase and AnyToManyBase.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jpa.model.xml.impl.converters.AttributeConverterImpl;
import com.intellij.jpa.model.xml.impl.converters.ClassConverterImpl;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import java.util.List;

public interface RelationAttributeBase extends AttributeBase, com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase {
  /**
   * The target entity class is read through the class converter into a PsiClass.
   */
  @Convert(ClassConverterImpl.class)
  GenericAttributeValue<PsiClass> getTargetEntityClass();

  GenericAttributeValue<FetchType> getFetch();

  CascadeType getCascade();

  JoinTable getJoinTable();

  /**
   * These are the members of to-one mappings: the optional and id flags, the join columns, and
   * maps-id resolved to a persistent attribute.
   */
  interface AnyToOneBase extends RelationAttributeBase, com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase.AnyToOneBase {
    GenericAttributeValue<Boolean> getOptional();

    GenericAttributeValue<Boolean> getId();

    /**
     * AnyToOneBase and NonManyToManyBase declare this same getJoinColumns signature, so a type
     * mixing both inherits a single method.
     */
    List<JoinColumn> getJoinColumns();

    @Convert(AttributeConverterImpl.class)
    GenericAttributeValue<PersistentAttribute> getMapsId();
  }

  /**
   * For mappings that can be the inverse side, mapped-by is resolved to a persistent attribute by
   * the attribute converter.
   */
  interface NonManyToOneBase extends RelationAttributeBase, com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase.NonManyToOneBase {
    @Convert(AttributeConverterImpl.class)
    GenericAttributeValue<PersistentAttribute> getMappedBy();
  }

  /**
   * These are the members of to-many mappings: map key, map key class and the order-by text.
   */
  interface AnyToManyBase extends RelationAttributeBase, com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase.AnyToManyBase {
    MapKey getMapKey();

    MapKeyClass getMapKeyClass();

    GenericDomValue<String> getOrderBy();
  }

  interface NonManyToManyBase extends RelationAttributeBase, com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase.NonManyToManyBase {
    List<JoinColumn> getJoinColumns();

    JoinColumn addJoinColumn();
  }
}
