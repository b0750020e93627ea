// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.IdentityCharTable.
package com.intellij.psi.impl.source;

public class IdentityCharTable implements com.intellij.util.CharTable {
  public static final IdentityCharTable INSTANCE = new IdentityCharTable();
  public CharSequence intern(CharSequence text) { return text; }
}
