// Stand-in for the host IDE (not rebuilt): com.intellij.lang.parameterInfo.ParameterInfoHandler.
package com.intellij.lang.parameterInfo;

public interface ParameterInfoHandler<T, U> {
}
