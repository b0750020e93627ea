/*
 * Base manipulator that keeps the target given to its constructor and returns it from
 * getManipulatorTarget; by default it offers no create actions and returns an immutable empty
 * list.
 */
package com.intellij.persistence.model.manipulators;

import java.util.Collections;
import java.util.List;

public abstract class AbstractPersistenceManipulator<T> implements PersistenceManipulator<T> {
  private final T myTarget;

  protected AbstractPersistenceManipulator(T target) {
    myTarget = target;
  }

  public T getManipulatorTarget() {
    return myTarget;
  }

  public List<PersistenceAction> getCreateActions() {
    return Collections.emptyList();
  }
}
