// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil.
package com.intellij.lang.javascript.psi.resolve;

public class JSInheritanceUtil {
}
