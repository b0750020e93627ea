// Stand-in for the host IDE (not rebuilt): com.intellij.lang.parameterInfo.CreateParameterInfoContext.
package com.intellij.lang.parameterInfo;

public interface CreateParameterInfoContext {
}
