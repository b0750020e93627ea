// Stand-in for the host IDE (not rebuilt): com.intellij.psi.StringEscapesTokenTypes.
package com.intellij.psi;

public interface StringEscapesTokenTypes {
}
