// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.application.ModalityState.
package com.intellij.openapi.application;

public interface ModalityState {
}
