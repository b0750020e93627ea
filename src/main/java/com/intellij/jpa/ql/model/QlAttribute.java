package com.intellij.jpa.ql.model;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * A persistent attribute of an entity; a path expression navigates through its components.
 */
public abstract class QlAttribute extends QlElement {

  /** Which part of the attribute a path takes: the attribute itself, a map key or a collection value. */
  public enum ComponentType {SINGLE, KEY, VALUE}

  /** What a component leads to. */
  public enum ComponentTarget {VALUE, ENTITY, EMBEDDABLE}

  /**
   * Callers compare the result with ==, so null matches no target.
   */
  @Nullable
  public abstract ComponentTarget getComponentTarget(ComponentType component);

  @Nullable
  public abstract QlElement getComponentValue(ComponentType component);

  public boolean isToMany() {
    return false;
  }

  /** An embeddable-valued attribute: its path goes on into the embeddable's attributes. */
  public boolean isEmbeddable() {
    // Only the single component is checked, so a collection of embeddables is not embeddable here.
    return getComponentTarget(ComponentType.SINGLE) == ComponentTarget.EMBEDDABLE;
  }

  /** True for an attribute that leads to an entity (a relationship), as a single value or as collection elements. */
  public static boolean isRelationshipEnd(@Nullable Object target) {
    // Anything that is not a QlAttribute, null included, is no relationship end.
    if (!(target instanceof QlAttribute)) return false;
    final QlAttribute attribute = (QlAttribute)target;
    // Checks the single value and the collection value, so to-one and to-many relationships count;
    // an entity map key alone does not.
    return attribute.getComponentTarget(ComponentType.SINGLE) == ComponentTarget.ENTITY ||
           attribute.getComponentTarget(ComponentType.VALUE) == ComponentTarget.ENTITY;
  }

  public boolean isEnumAsString() {
    return false;
  }

  /** Pseudo-attributes (such as "size") offered besides the mapped ones. */
  public List<? extends QlAttribute> getSpecialAttributes() {
    return Collections.emptyList();
  }
}
