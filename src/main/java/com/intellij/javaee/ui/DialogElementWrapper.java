package com.intellij.javaee.ui;

/**
 * The element a dialog edits: an existing one, or one created only when the dialog's edits are saved.
 */
public interface DialogElementWrapper<T> {
  /** The element as it is; null for a new element not created yet. */
  T getElement();

  /** The element to write the dialog's edits into (a new element is created now). */
  T save();
}
