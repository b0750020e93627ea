// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.util.JSUtils.
package com.intellij.lang.javascript.psi.util;

public class JSUtils {
}
