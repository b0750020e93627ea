// Stand-in for the host IDE (not rebuilt): com.intellij.lang.parameterInfo.ParameterInfoHandlerWithTabActionSupport.
package com.intellij.lang.parameterInfo;

public interface ParameterInfoHandlerWithTabActionSupport<T, U, V> {
}
