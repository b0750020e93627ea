// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil.
package com.intellij.lang.javascript.psi.resolve;

public class JSInheritanceUtil {
  /** The stand-in knows no class hierarchy: a function is its own top method. */
  public static java.util.Collection<com.intellij.lang.javascript.psi.JSFunction> findTopMethods(com.intellij.lang.javascript.psi.JSFunction function) {
    return java.util.Collections.singletonList(function);
  }

  public static java.util.Collection<com.intellij.lang.javascript.psi.JSCallExpression> findSuperConstructorCalls(com.intellij.lang.javascript.psi.JSFunction function) {
    return java.util.Collections.emptyList();
  }

  public static boolean iterateMethodsDown(com.intellij.lang.javascript.psi.JSFunction function,
                                           com.intellij.util.Processor<com.intellij.lang.javascript.psi.JSFunction> processor) {
    // Visits no overriding methods and returns true; the real one walks subclasses' overrides.
    return true;
  }

  public static boolean processHierarchy(com.intellij.lang.javascript.psi.JSFunction function,
                                         com.intellij.util.Processor<com.intellij.lang.javascript.psi.JSFunction> processor) {
    return processor.process(function);
  }
}
