// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.application.impl.LaterInvocator.
package com.intellij.openapi.application.impl;

public interface LaterInvocator {
  /** The stand-in host shows no modal dialogs of its own. */
  static boolean isInModalContext() {
    return false;
  }
}
