// Stand-in for the host IDE (not rebuilt): com.intellij.lang.parameterInfo.ParameterInfoUtils.
package com.intellij.lang.parameterInfo;

public class ParameterInfoUtils {
}
