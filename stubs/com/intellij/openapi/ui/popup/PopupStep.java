// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.popup.PopupStep.
package com.intellij.openapi.ui.popup;

public interface PopupStep<T> {
  PopupStep FINAL_CHOICE = null;
}
