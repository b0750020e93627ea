// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.lookup.LookupElementBuilder.
package com.intellij.codeInsight.lookup;

public final class LookupElementBuilder extends LookupElement {
  private final String myLookupString;

  private LookupElementBuilder(String lookupString) {
    myLookupString = lookupString;
  }

  public static LookupElementBuilder create(String lookupString) {
    return new LookupElementBuilder(lookupString);
  }

  public String getLookupString() {
    return myLookupString;
  }
}
