// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.parsing.Parsing.
package com.intellij.lang.javascript.parsing;

public class Parsing {
  public enum ForceContext { Default, Type, Parameter }
}
