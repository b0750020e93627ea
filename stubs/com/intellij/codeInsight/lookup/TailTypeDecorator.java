// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.lookup.TailTypeDecorator.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.TailType;

/** Wraps a lookup element so that its insertion is followed by a tail. */
public class TailTypeDecorator<T extends LookupElement> extends LookupElement {
  private final T myDelegate;
  private final TailType myTailType;

  private TailTypeDecorator(T delegate, TailType tailType) {
    myDelegate = delegate;
    myTailType = tailType;
  }

  public static <T extends LookupElement> TailTypeDecorator<T> withTail(T element, TailType type) {
    return new TailTypeDecorator<T>(element, type);
  }

  public T getDelegate() { return myDelegate; }

  public TailType getTailType() { return myTailType; }

  /**
   * Adds no tail on insertion, unlike IntelliJ.
   */
  public String getLookupString() { return myDelegate.getLookupString(); }
}
