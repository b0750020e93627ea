// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.ui.MethodSignatureComponent.
package com.intellij.refactoring.ui;

public class MethodSignatureComponent {
}
