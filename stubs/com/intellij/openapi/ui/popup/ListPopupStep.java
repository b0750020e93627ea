// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.popup.ListPopupStep.
package com.intellij.openapi.ui.popup;

public interface ListPopupStep<T> extends PopupStep<T> {
  java.util.List<T> getValues();
}
