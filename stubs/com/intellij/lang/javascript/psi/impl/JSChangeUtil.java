// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.impl.JSChangeUtil.
package com.intellij.lang.javascript.psi.impl;

public class JSChangeUtil {
}
