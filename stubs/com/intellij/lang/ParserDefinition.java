// Stand-in for the host IDE (not rebuilt): com.intellij.lang.ParserDefinition.
package com.intellij.lang;

public interface ParserDefinition {
}
