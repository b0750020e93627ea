// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.changeSignature.MethodDescriptor.
package com.intellij.refactoring.changeSignature;

public interface MethodDescriptor<T> {
}
