// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.JSStubElementTypes.
package com.intellij.lang.javascript;

public interface JSStubElementTypes {
}
