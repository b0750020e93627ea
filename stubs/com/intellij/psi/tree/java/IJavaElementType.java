// Stand-in for the host IDE (not rebuilt): com.intellij.psi.tree.java.IJavaElementType.
package com.intellij.psi.tree.java;

public interface IJavaElementType {
}
