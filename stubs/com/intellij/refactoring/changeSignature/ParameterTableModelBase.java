// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.changeSignature.ParameterTableModelBase.
package com.intellij.refactoring.changeSignature;

public class ParameterTableModelBase<T> {
}
