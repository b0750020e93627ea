// Stand-in for the host IDE (not rebuilt): com.intellij.lang.pratt.PrattBuilderImpl.
package com.intellij.lang.pratt;

import com.intellij.lang.ITokenTypeRemapper;
import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class PrattBuilderImpl implements PrattBuilder {
  private final PsiBuilder myBuilder;
  private final PrattBuilderImpl myParent;
  private final int myPriority;
  private final String myExpectedMessage;
  private final List<IElementType> myResults = new ArrayList<>();
  private PsiBuilder.Marker myStartMarker;

  public PrattBuilderImpl(PsiBuilder builder) {
    this(builder, null, -1, null);
  }

  private PrattBuilderImpl(PsiBuilder builder, PrattBuilderImpl parent, int priority, String expectedMessage) {
    myBuilder = builder;
    myParent = parent;
    myPriority = priority;
    myExpectedMessage = expectedMessage;
  }

  public IElementType parse() {
    myStartMarker = myBuilder.mark();
    int resultsBefore = myResults.size();
    loop:
    while (!isEof()) {
      IElementType type = getTokenType();
      for (PrattRegistry.Entry entry : PrattRegistry.getParsers(type)) {
        if (entry.priority <= myPriority || entry.pattern != null && !entry.pattern.accepts(this)) continue;
        int offset = myBuilder.getCurrentOffset();
        int results = myResults.size();
        if (entry.parser.parseToken(this)) {
          if (offset == myBuilder.getCurrentOffset() && results == myResults.size()) break loop;
          continue loop;
        }
        // a parser that declined may have remapped the token: look it up again
        if (getTokenType() != type) continue loop;
      }
      break;
    }
    myStartMarker.drop();
    IElementType result = myResults.size() > resultsBefore ? myResults.get(myResults.size() - 1) : null;
    if (result == null && myExpectedMessage != null) error(myExpectedMessage);
    if (result != null && myParent != null) myParent.myResults.add(result);
    return result;
  }

  public PrattBuilder createChildBuilder(int priority) {
    return createChildBuilder(priority, null);
  }

  public PrattBuilder createChildBuilder(int priority, String expectedMessage) {
    return new PrattBuilderImpl(myBuilder, this, priority, expectedMessage);
  }

  public PrattBuilder getParent() {
    return myParent;
  }

  public ListIterator<IElementType> getBackResultIterator() {
    List<IElementType> results = Collections.unmodifiableList(new ArrayList<>(myResults));
    return results.listIterator(results.size());
  }

  public IElementType getTokenType() {
    return myBuilder.getTokenType();
  }

  public String getTokenText() {
    return myBuilder.getTokenText();
  }

  public boolean isEof() {
    return myBuilder.eof();
  }

  public boolean isToken(IElementType type) {
    return getTokenType() == type;
  }

  public void advance() {
    IElementType type = getTokenType();
    myBuilder.advanceLexer();
    if (type != null) myResults.add(type);
  }

  public boolean checkToken(IElementType type) {
    if (!isToken(type)) return false;
    advance();
    return true;
  }

  public boolean assertToken(PrattTokenType type) {
    return assertToken(type, type.getExpectedText(this));
  }

  public boolean assertToken(PrattTokenType type, String errorMessage) {
    if (checkToken(type)) return true;
    error(errorMessage);
    return false;
  }

  public void error(String message) {
    myBuilder.error(message);
  }

  public MutableMarker mark() {
    final PsiBuilder.Marker marker = myBuilder.mark();
    final int size = myResults.size();
    return new MutableMarker() {
      public void finish(IElementType type) {
        marker.done(type);
        truncate(size);
        myResults.add(type);
      }

      public void drop() {
        marker.drop();
      }

      public void rollback() {
        marker.rollbackTo();
        truncate(size);
      }
    };
  }

  private void truncate(int size) {
    while (myResults.size() > size) myResults.remove(myResults.size() - 1);
  }

  public void reduce(IElementType type) {
    PsiBuilder.Marker start = myStartMarker.precede();
    myStartMarker.done(type);
    myStartMarker = start;
    myResults.clear();
    myResults.add(type);
  }

  public void setTokenTypeRemapper(ITokenTypeRemapper remapper) {
    myBuilder.setTokenTypeRemapper(remapper);
  }
}
