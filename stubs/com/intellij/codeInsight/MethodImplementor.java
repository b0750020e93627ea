// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.MethodImplementor.
package com.intellij.codeInsight;

public interface MethodImplementor {
}
