package com.intellij.javaee.model.common.persistence.mapping;

/**
 * The life-cycle events an entity listener method may handle, each with its annotation.
 */
public enum EntityListenerMethodType {
  PRE_PERSIST("PrePersist"), POST_PERSIST("PostPersist"), PRE_REMOVE("PreRemove"), POST_REMOVE("PostRemove"),
  PRE_UPDATE("PreUpdate"), POST_UPDATE("PostUpdate"), POST_LOAD("PostLoad");

  private final String myTypeName;

  EntityListenerMethodType(String typeName) {
    myTypeName = typeName;
  }

  /**
   * @return the short name, e.g. "PrePersist"
   */
  public String getTypeName() {
    return myTypeName;
  }

  /**
   * @return the qualified name of the annotation, e.g. "javax.persistence.PrePersist"
   */
  public String getMethodAnnotation() {
    // The package is prefixed to the short name, so a new constant's name must match its
    // annotation's simple name.
    return "javax.persistence." + myTypeName;
  }
}
