// Stand-in for the host IDE (not rebuilt): com.intellij.lang.java.parser.StatementParser.
package com.intellij.lang.java.parser;

public class StatementParser {
}
