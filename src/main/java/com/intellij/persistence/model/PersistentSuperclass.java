/*
 * A mapped superclass; DefaultDiagramSupport skips it unless superclasses are requested.
 */
package com.intellij.persistence.model;

public interface PersistentSuperclass extends PersistentEntityBase {
}
