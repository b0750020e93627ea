// Stand-in for the host IDE (not rebuilt): com.intellij.psi.text.BlockSupport.
package com.intellij.psi.text;

public interface BlockSupport {
}
