// Stand-in for the host IDE (not rebuilt): com.intellij.psi.JavaTokenType.
package com.intellij.psi;

public interface JavaTokenType {
}
