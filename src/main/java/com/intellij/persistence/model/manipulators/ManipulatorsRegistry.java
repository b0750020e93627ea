/*
 * Registry interface that maps model element classes to manipulator classes, finds a manipulator
 * by element and wanted manipulator class, and merges several persistence actions into one.
 */
package com.intellij.persistence.model.manipulators;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.util.Consumer;

import java.util.Collection;

/**
 * Finds the manipulators registered for model elements.
 */
public interface ManipulatorsRegistry {
  /**
   * Extensions registered at this point are consumers that are handed a ManipulatorsRegistry.
   */
  ExtensionPointName<Consumer<ManipulatorsRegistry>> EP_NAME = ExtensionPointName.create("com.intellij.persistence.manipulatorsRegistry");

  <T, V extends T, M extends PersistenceManipulator<T>, N extends M> M getManipulator(V element, Class<N> manipulatorClass);

  <T> void registerManipulator(Class<? extends T> targetClass, Class<? extends PersistenceManipulator<T>> manipulatorClass);

  PersistenceAction getMergedPersistenceAction(Collection<PersistenceAction> children);
}
