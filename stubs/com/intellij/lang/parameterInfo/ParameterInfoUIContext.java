// Stand-in for the host IDE (not rebuilt): com.intellij.lang.parameterInfo.ParameterInfoUIContext.
package com.intellij.lang.parameterInfo;

public interface ParameterInfoUIContext {
}
