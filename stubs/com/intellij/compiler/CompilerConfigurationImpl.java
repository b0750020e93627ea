// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.CompilerConfigurationImpl.
package com.intellij.compiler;

public class CompilerConfigurationImpl {
  public static String getTestsExternalCompilerHome() { return System.getProperty("java.home"); }
}
