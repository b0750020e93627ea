// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.TypeConversionUtil.
package com.intellij.psi.util;

public class TypeConversionUtil {
}
