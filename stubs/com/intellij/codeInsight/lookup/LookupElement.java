// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.lookup.LookupElement.
package com.intellij.codeInsight.lookup;

public class LookupElement {
  public static final LookupElement[] EMPTY_ARRAY = new LookupElement[0];
  /**
   * Empty text in this stub; the IDE's method is abstract.
   */
  public String getLookupString() {
    return "";
  }

  public void handleInsert(com.intellij.codeInsight.completion.InsertionContext context) {
  }

  public void renderElement(LookupElementPresentation presentation) {
    presentation.setItemText(getLookupString());
  }

  public Object getObject() {
    return this;
  }

  public java.util.Set<String> getAllLookupStrings() {
    return java.util.Collections.singleton(getLookupString());
  }
}
