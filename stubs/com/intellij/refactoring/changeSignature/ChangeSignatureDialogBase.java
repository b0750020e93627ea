// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.changeSignature.ChangeSignatureDialogBase.
package com.intellij.refactoring.changeSignature;

public class ChangeSignatureDialogBase<T, U, V> {
}
