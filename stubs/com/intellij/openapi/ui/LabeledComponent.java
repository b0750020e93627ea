// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.LabeledComponent.
package com.intellij.openapi.ui;

public class LabeledComponent<T> {
}
