package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.javaee.model.xml.persistence.mapping.FetchType;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

import java.util.List;

/**
 * A relationship attribute: one-to-one, one-to-many, many-to-one or many-to-many.
 */
public interface RelationAttributeBase extends AttributeBase, PersistentRelationshipAttribute {
  /**
   * The target entity. Its value may be null, which getDefaultPsiType allows for.
   */
  GenericValue<PsiClass> getTargetEntityClass();

  GenericValue<FetchType> getFetch();

  CascadeType getCascade();

  JoinTable getJoinTable();

  /**
   * One-to-one or many-to-one.
   */
  interface AnyToOneBase extends RelationAttributeBase {
    GenericValue<Boolean> getOptional();

    List<? extends JoinColumnBase> getJoinColumns();

    /**
     * The id attribute that this relationship maps.
     */
    GenericValue<PersistentAttribute> getMapsId();
  }

  /**
   * One-to-one, one-to-many or many-to-many: these may name the owning side.
   */
  interface NonManyToOneBase extends RelationAttributeBase {
    /**
     * The attribute on the other side that owns the relationship.
     */
    GenericValue<PersistentAttribute> getMappedBy();
  }

  /**
   * One-to-many or many-to-many.
   */
  interface AnyToManyBase extends RelationAttributeBase {
    MapKey getMapKey();

    GenericValue<String> getOrderBy();
  }

  /**
   * Anything but many-to-many: these may have join columns.
   */
  interface NonManyToManyBase extends RelationAttributeBase {
    /**
     * Same signature as in AnyToOneBase, so types extending both get a single method.
     */
    List<? extends JoinColumnBase> getJoinColumns();
  }
}
