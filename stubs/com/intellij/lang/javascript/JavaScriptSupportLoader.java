// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.JavaScriptSupportLoader.
package com.intellij.lang.javascript;

public interface JavaScriptSupportLoader {
}
