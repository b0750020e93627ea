// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.application.ModalityState.
package com.intellij.openapi.application;

public interface ModalityState {
  ModalityState NON_MODAL = new ModalityState() {};
  static ModalityState defaultModalityState() { return new ModalityState() {}; }

  static ModalityState NON_MODAL() { return defaultModalityState(); }
}
