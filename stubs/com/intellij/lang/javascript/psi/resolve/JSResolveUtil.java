// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.resolve.JSResolveUtil.
package com.intellij.lang.javascript.psi.resolve;

public class JSResolveUtil {
  public static boolean isEventListenerCall(com.intellij.lang.javascript.psi.JSCallExpression call) {
    return false;
  }
}
