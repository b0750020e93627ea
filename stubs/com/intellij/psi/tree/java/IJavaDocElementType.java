// Stand-in for the host IDE (not rebuilt): com.intellij.psi.tree.java.IJavaDocElementType.
package com.intellij.psi.tree.java;

public interface IJavaDocElementType {
}
