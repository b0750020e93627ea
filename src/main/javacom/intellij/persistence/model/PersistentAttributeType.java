package com.intellij.persistence.model;

public interface PersistentAttributeType {
  public interface AttributeComponent {
  }
}
