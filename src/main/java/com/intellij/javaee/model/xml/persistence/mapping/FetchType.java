package com.intellij.javaee.model.xml.persistence.mapping;


public enum FetchType {
  LAZY, EAGER;

  /** The fetch type as the relationship dialogs name it: "lazy" or "eager". */
  public String getDisplayName() {
    // Locale.ENGLISH keeps this stable under any default locale, e.g. EAGER always gives eager.
    return name().toLowerCase(java.util.Locale.ENGLISH);
  }
}
