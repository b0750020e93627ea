package com.intellij.javaee.run.execution;

import com.intellij.openapi.Disposable;

/**
 * Watches a server's output, for example to notice that it started or to show its logs.
 */
public interface OutputProcessor extends Disposable {
  /**
   * Being Disposable, it can be registered with a parent disposable and released with it.
   */
  void registerPrintingToConsoleLogListener();
}
