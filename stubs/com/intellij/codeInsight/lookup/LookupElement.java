// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.lookup.LookupElement.
package com.intellij.codeInsight.lookup;

public class LookupElement {
  public String getLookupString() {
    return "";
  }
}
