// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.CompletionResultSet.
package com.intellij.codeInsight.completion;

/**
 * This stub declares an interface, where the IDE has an abstract class.
 */
public interface CompletionResultSet {
  void addElement(com.intellij.codeInsight.lookup.LookupElement element);
  void stopHere();

  CompletionResultSet withPrefixMatcher(String prefix);
  PrefixMatcher getPrefixMatcher();


  default void addAllElements(Iterable<? extends com.intellij.codeInsight.lookup.LookupElement> elements) { for (com.intellij.codeInsight.lookup.LookupElement e : elements) addElement(e); }

}
