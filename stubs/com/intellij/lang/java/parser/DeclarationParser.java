// Stand-in for the host IDE (not rebuilt): com.intellij.lang.java.parser.DeclarationParser.
package com.intellij.lang.java.parser;

public class DeclarationParser {
  public enum Context { FILE, CLASS, CODE_BLOCK, ANNOTATION_INTERFACE }

  /** The stand-in host has no Java parser: no declaration is parsed. */
  public void parseClassBodyDeclarations(com.intellij.lang.PsiBuilder builder, boolean isAnnotation) {
  }
}
