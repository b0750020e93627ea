/*
 * Builds the word-occurrence index for AspectJ sources by giving the lexer-based id indexer the
 * shared AspectJ indexing lexer, which reports each occurrence to the consumer.
 */
package com.intellij.lang.aspectj.index.lexer;

import com.intellij.lexer.Lexer;
import com.intellij.psi.impl.cache.impl.OccurrenceConsumer;
import com.intellij.psi.impl.cache.impl.id.LexerBasedIdIndexer;

public class AspectJIdIndexer extends LexerBasedIdIndexer {
  public Lexer createLexer(final OccurrenceConsumer consumer) {
    return AspectJIndexingLexer.createLexer(consumer);
  }
}
