// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.DialectOptionHolder.
package com.intellij.lang.javascript;

public class DialectOptionHolder {
}
