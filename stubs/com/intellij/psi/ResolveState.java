// Stand-in for the host IDE (not rebuilt): com.intellij.psi.ResolveState.
package com.intellij.psi;

public interface ResolveState {
}
