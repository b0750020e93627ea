// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.refactoring.JSVisibilityUtil.
package com.intellij.lang.javascript.refactoring;

public class JSVisibilityUtil {
  public static String getVisibilityKeyword(com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.AccessType accessType) {
    switch (accessType) {
      case PUBLIC: return "public";
      case PRIVATE: return "private";
      case PROTECTED: return "protected";
      default: return "internal";
    }
  }
}
