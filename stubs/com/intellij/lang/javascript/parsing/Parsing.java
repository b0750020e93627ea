// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.parsing.Parsing.
package com.intellij.lang.javascript.parsing;

public interface Parsing {
}
