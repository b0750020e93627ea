// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PlainTextTokenTypes.
package com.intellij.psi;

public interface PlainTextTokenTypes {
}
