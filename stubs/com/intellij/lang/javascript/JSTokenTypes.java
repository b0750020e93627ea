// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.JSTokenTypes.
package com.intellij.lang.javascript;

public interface JSTokenTypes {
}
