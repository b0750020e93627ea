// Stand-in for the host IDE (not rebuilt): com.intellij.lang.pratt.AppendTokenParser.
package com.intellij.lang.pratt;

public abstract class AppendTokenParser {
}
