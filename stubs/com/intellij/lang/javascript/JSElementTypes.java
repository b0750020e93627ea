// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.JSElementTypes.
package com.intellij.lang.javascript;

public interface JSElementTypes {
}
