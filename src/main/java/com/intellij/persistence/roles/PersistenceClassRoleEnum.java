/*
 * The four kinds that PersistenceClassRole.getType reports.
 */
package com.intellij.persistence.roles;

public enum PersistenceClassRoleEnum {
  ENTITY, MAPPED_SUPERCLASS, EMBEDDABLE, ENTITY_LISTENER
}
