// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.linter.JSLinterState.
package com.intellij.lang.javascript.linter;

public interface JSLinterState<S extends JSLinterState<S>> {
}
