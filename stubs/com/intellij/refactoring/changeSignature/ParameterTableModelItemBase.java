// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.changeSignature.ParameterTableModelItemBase.
package com.intellij.refactoring.changeSignature;

public class ParameterTableModelItemBase<T> {
}
