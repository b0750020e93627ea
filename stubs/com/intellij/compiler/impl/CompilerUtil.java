// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.impl.CompilerUtil.
package com.intellij.compiler.impl;

public class CompilerUtil {
  /**
   * Adds nothing here, whereas IntelliJ's version adds the -source switch.
   */
  public static void addSourceCommandLineSwitch(com.intellij.openapi.projectRoots.Sdk p0, com.intellij.pom.java.LanguageLevel p1, java.util.ArrayList p2) { }
  public static String quotePath(String path) { return path != null && path.indexOf((char)32) >= 0 ? (char)34 + path + (char)34 : path; }
}
