package com.intellij.javaee.ui;

import javax.swing.*;

/**
 * A page of an element dialog: it shows the element's values and, on commit, writes them into the element (created
 * then, for a new one), which it returns.
 */
public interface DialogCommittableTab<T> {
  String getTitle();

  JComponent getComponent();

  JComponent getPreferredFocusedComponent();

  /**
   * Called when the dialog is saved; returns the element the values went into.
   */
  T commit();
}
