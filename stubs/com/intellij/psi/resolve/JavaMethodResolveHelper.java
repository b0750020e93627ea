// Stand-in for the host IDE (not rebuilt): com.intellij.psi.resolve.JavaMethodResolveHelper.
package com.intellij.psi.resolve;

public class JavaMethodResolveHelper {

  public enum ErrorType { NONE, STATIC, RESOLVE }
}
