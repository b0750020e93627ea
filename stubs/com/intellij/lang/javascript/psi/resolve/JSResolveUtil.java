// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.resolve.JSResolveUtil.
package com.intellij.lang.javascript.psi.resolve;

public class JSResolveUtil {
}
