// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.popup.util.BaseListPopupStep.
package com.intellij.openapi.ui.popup.util;

public class BaseListPopupStep<T> {
}
