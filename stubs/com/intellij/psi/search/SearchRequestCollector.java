// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.SearchRequestCollector.
package com.intellij.psi.search;

import java.util.ArrayList;
import java.util.List;

/** Collects words to search for in a scope, each with the processor of its occurrences. */
public class SearchRequestCollector {
  private final List<String> myWords = new ArrayList<>();

  public void searchWord(String word, SearchScope searchScope, short searchContext, boolean caseSensitive, RequestResultProcessor processor) {
    // Keeps only the word; the platform also keeps scope and processor.
    myWords.add(word);
  }

  public List<String> getWords() { return myWords; }
}
