// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.DialectOptionHolder.
package com.intellij.lang.javascript;

public class DialectOptionHolder {
  public enum JSDialect { JS_1_6, JS_1_7, JS_1_8, ECMA4, ES6 }

  private final java.util.EnumSet<JSDialect> myDialects;

  public DialectOptionHolder(java.util.EnumSet<JSDialect> dialects) {
    myDialects = dialects;
  }

  public boolean hasFeature(JSDialect dialect) {
    return myDialects.contains(dialect);
  }
}
