/*
 * Empty abstract base for the bindings passed to processEntityListenerBindings.
 */
package com.intellij.javaee.model.common.persistence.mapping;

public abstract class EntityListenerBinding {
}
