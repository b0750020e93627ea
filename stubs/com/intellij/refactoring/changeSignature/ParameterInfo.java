// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.changeSignature.ParameterInfo.
package com.intellij.refactoring.changeSignature;

public interface ParameterInfo {
}
