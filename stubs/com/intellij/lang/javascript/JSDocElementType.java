// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.JSDocElementType.
package com.intellij.lang.javascript;

public interface JSDocElementType {
}
