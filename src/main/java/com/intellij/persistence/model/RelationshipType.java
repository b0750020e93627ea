package com.intellij.persistence.model;

public enum RelationshipType {
  ONE_TO_ONE, ONE_TO_MANY, MANY_TO_ONE, MANY_TO_MANY;

  /**
   * @param many whether this side holds many targets
   * @param targetMany whether the other side holds many
   */
  public static RelationshipType getRelationshipType(boolean many, boolean targetMany) {
    // For example, (true, false) gives ONE_TO_MANY and (false, true) gives MANY_TO_ONE.
    if (many) return targetMany ? MANY_TO_MANY : ONE_TO_MANY;
    return targetMany ? MANY_TO_ONE : ONE_TO_ONE;
  }

  /**
   * @param thisSide true for the side holding the attribute, false for its target side
   * @return whether that side is a "many" side, e.g. ONE_TO_MANY is many on the target side only
   */
  public boolean isMany(boolean thisSide) {
    // For example, MANY_TO_ONE is many on the holding side only, and ONE_TO_ONE is many on neither
    // side.
    switch (this) {
      case MANY_TO_MANY: return true;
      case ONE_TO_MANY: return !thisSide;
      case MANY_TO_ONE: return thisSide;
      default: return false;
    }
  }

  /**
   * @return whether the other side of a bidirectional relationship may have the given type: the
   * type seen from the other side, e.g. MANY_TO_ONE and ONE_TO_MANY
   */
  public boolean corresponds(RelationshipType other) {
    // The check is symmetric: ONE_TO_MANY corresponds to MANY_TO_ONE and the reverse, and
    // ONE_TO_ONE corresponds only to itself.
    return other == getInverseType();
  }

  /**
   * @return the type seen from the other side, e.g. MANY_TO_ONE for ONE_TO_MANY
   */
  public RelationshipType getInverseType() {
    switch (this) {
      case ONE_TO_MANY: return MANY_TO_ONE;
      case MANY_TO_ONE: return ONE_TO_MANY;
      // ONE_TO_ONE and MANY_TO_MANY look the same from both sides.
      default: return this;
    }
  }
}
