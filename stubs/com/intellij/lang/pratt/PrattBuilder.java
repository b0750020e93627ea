// Stand-in for the host IDE (not rebuilt): com.intellij.lang.pratt.PrattBuilder.
package com.intellij.lang.pratt;

import com.intellij.lang.ITokenTypeRemapper;
import com.intellij.psi.tree.IElementType;

import java.util.ListIterator;

/**
 * Parses a run of tokens at a priority: the token parsers registered above that priority are
 * applied while one matches. Results (consumed token types and reduced or finished element types)
 * are kept per builder; a child builder's last result is appended to its parent's.
 */
public interface PrattBuilder {
  IElementType parse();

  PrattBuilder createChildBuilder(int priority);

  PrattBuilder createChildBuilder(int priority, String expectedMessage);

  PrattBuilder getParent();

  ListIterator<IElementType> getBackResultIterator();

  IElementType getTokenType();

  String getTokenText();

  boolean isEof();

  boolean isToken(IElementType type);

  void advance();

  boolean checkToken(IElementType type);

  boolean assertToken(PrattTokenType type);

  boolean assertToken(PrattTokenType type, String errorMessage);

  void error(String message);

  MutableMarker mark();

  void reduce(IElementType type);

  void setTokenTypeRemapper(ITokenTypeRemapper remapper);
}
