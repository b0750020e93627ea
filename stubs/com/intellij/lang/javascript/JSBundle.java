// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.JSBundle.
package com.intellij.lang.javascript;

public class JSBundle {
}
