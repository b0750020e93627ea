// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.changeSignature.ParameterInfoImpl.
package com.intellij.refactoring.changeSignature;

public class ParameterInfoImpl {
}
