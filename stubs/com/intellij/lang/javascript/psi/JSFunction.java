// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.JSFunction.
package com.intellij.lang.javascript.psi;

public interface JSFunction {
}
