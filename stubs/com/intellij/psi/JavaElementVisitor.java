// Stand-in for the host IDE (not rebuilt): com.intellij.psi.JavaElementVisitor.
package com.intellij.psi;

public abstract class JavaElementVisitor {
}
