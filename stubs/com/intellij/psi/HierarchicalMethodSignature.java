// Stand-in for the host IDE (not rebuilt): com.intellij.psi.HierarchicalMethodSignature.
package com.intellij.psi;

public interface HierarchicalMethodSignature extends com.intellij.psi.util.MethodSignature {
}
