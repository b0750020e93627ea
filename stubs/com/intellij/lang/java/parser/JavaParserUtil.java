// Stand-in for the host IDE (not rebuilt): com.intellij.lang.java.parser.JavaParserUtil.
package com.intellij.lang.java.parser;

public class JavaParserUtil {
}
