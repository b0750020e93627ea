// Stand-in for the host IDE (not rebuilt): com.intellij.lang.java.parser.FileParser.
package com.intellij.lang.java.parser;

public class FileParser {
}
