// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.JSElementFactory.
package com.intellij.lang.javascript.psi;

public interface JSElementFactory {
}
