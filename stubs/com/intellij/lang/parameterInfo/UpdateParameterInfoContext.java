// Stand-in for the host IDE (not rebuilt): com.intellij.lang.parameterInfo.UpdateParameterInfoContext.
package com.intellij.lang.parameterInfo;

public interface UpdateParameterInfoContext {
}
