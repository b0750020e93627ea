// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.JSSwitchStatement.
package com.intellij.lang.javascript.psi;

public interface JSSwitchStatement {
}
