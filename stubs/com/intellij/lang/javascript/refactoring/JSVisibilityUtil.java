// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.refactoring.JSVisibilityUtil.
package com.intellij.lang.javascript.refactoring;

public class JSVisibilityUtil {
}
