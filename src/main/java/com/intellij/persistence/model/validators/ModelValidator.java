package com.intellij.persistence.model.validators;

import com.intellij.persistence.model.PersistentAttributeType;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.util.JavaTypeInfo;

/**
 * Checks attribute types and relationships against the rules of a persistence provider.
 * Each method returns the problem message, or null when there is none.
 */
public interface ModelValidator {
  String getAttributeTypeProblem(PersistentAttributeType type, JavaTypeInfo typeInfo, boolean isLob);

  /**
   * Receives both sides so a mismatch between them can be reported.
   */
  String getRelationshipProblem(PersistentRelationshipAttribute source, PersistentRelationshipAttribute target);
}
