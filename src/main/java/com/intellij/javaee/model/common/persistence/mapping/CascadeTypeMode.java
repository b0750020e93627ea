package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.util.xml.GenericValue;

import java.util.EnumSet;

/**
 * The cascade operations of a relationship.
 */
public enum CascadeTypeMode {
  /**
   * Display names are lowercase; declaration order is the order addCascadeTypes visits.
   */
  ALL("all"), PERSIST("persist"), MERGE("merge"), REMOVE("remove"), REFRESH("refresh"), DETACH("detach");

  private final String myDisplayName;

  CascadeTypeMode(String displayName) {
    myDisplayName = displayName;
  }

  public String getDisplayName() {
    return myDisplayName;
  }

  /**
   * @return the value in the cascade element standing for this mode; null for DETACH, which the
   * common cascade model does not hold
   */
  public GenericValue<Boolean> getCascadeTypeModeValue(CascadeType cascadeType) {
    switch (this) {
      case ALL: return cascadeType.getCascadeAll();
      case PERSIST: return cascadeType.getCascadePersist();
      case MERGE: return cascadeType.getCascadeMerge();
      case REMOVE: return cascadeType.getCascadeRemove();
      case REFRESH: return cascadeType.getCascadeRefresh();
      default: return null;
    }
  }

  /**
   * Adds the modes set to TRUE in the cascade element.
   */
  public static EnumSet<CascadeTypeMode> addCascadeTypes(CascadeType cascadeType, EnumSet<CascadeTypeMode> result) {
    // A null cascade element adds nothing and returns the set as given.
    if (cascadeType == null) return result;
    for (CascadeTypeMode mode : values()) {
      final GenericValue<Boolean> value = mode.getCascadeTypeModeValue(cascadeType);
      // Unset and FALSE values are skipped; ALL is added as itself, not expanded, e.g. all=true
      // with merge unset adds only ALL.
      if (value != null && Boolean.TRUE.equals(value.getValue())) result.add(mode);
    }
    return result;
  }
}
