// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.lookup.LookupElementPresentation.
package com.intellij.codeInsight.lookup;

/**
 * An interface here, a class in IntelliJ.
 */
public interface LookupElementPresentation {

  void setIcon(javax.swing.Icon icon);

  void setItemText(String text);

  void setTailText(String text);

  void setTypeText(String text);
}
