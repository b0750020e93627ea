// Stand-in for the host IDE (not rebuilt): com.intellij.lang.parameterInfo.ParameterInfoContext.
package com.intellij.lang.parameterInfo;

public interface ParameterInfoContext {
}
