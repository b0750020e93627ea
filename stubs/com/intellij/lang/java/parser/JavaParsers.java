// Stand-in for the host IDE (not rebuilt): com.intellij.lang.java.parser.JavaParsers.
package com.intellij.lang.java.parser;

public interface JavaParsers {
}
