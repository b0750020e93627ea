// Stand-in for the host IDE (not rebuilt): com.intellij.psi.ResolveResult.
package com.intellij.psi;

public interface ResolveResult {
}
