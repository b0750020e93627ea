// Stand-in for the host IDE (not rebuilt): com.intellij.lang.java.JavaParserDefinition.
package com.intellij.lang.java;

public class JavaParserDefinition {
}
