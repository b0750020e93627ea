package com.intellij.javaee.ui;

import com.intellij.openapi.Disposable;

/**
 * A UI part that holds nothing to release; subclasses release their own resources by overriding dispose.
 */
public class DisposableComponent implements Disposable {
  /**
   * Empty, so any component can be registered with a parent disposable.
   */
  public void dispose() {
  }
}
