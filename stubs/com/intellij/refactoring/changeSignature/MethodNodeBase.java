// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.changeSignature.MethodNodeBase.
package com.intellij.refactoring.changeSignature;

public class MethodNodeBase<T> {
}
