// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.MethodSignatureUtil.
package com.intellij.psi.util;

public class MethodSignatureUtil {
}
