// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.cache.impl.OccurrenceConsumer.
package com.intellij.psi.impl.cache.impl;

public interface OccurrenceConsumer {
  void addOccurrence(CharSequence charSequence, int start, int end, int occurrenceMask);
}
