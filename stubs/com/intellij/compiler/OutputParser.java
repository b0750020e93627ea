// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.OutputParser.
package com.intellij.compiler;

public class OutputParser {
}
