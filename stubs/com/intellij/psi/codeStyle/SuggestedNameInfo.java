// Stand-in for the host IDE (not rebuilt): com.intellij.psi.codeStyle.SuggestedNameInfo.
package com.intellij.psi.codeStyle;

public abstract class SuggestedNameInfo {
  public final String[] names;

  public SuggestedNameInfo(String[] names) {
    this.names = names;
  }
}
