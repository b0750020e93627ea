// Stand-in for the host IDE (not rebuilt): com.intellij.psi.tree.IElementType.
package com.intellij.psi.tree;

import com.intellij.lang.Language;

import java.util.concurrent.atomic.AtomicInteger;

public class IElementType {
  public static final IElementType[] EMPTY_ARRAY = new IElementType[0];
  private static final AtomicInteger ourCounter = new AtomicInteger();
  private final String myDebugName;
  private final Language myLanguage;
  private final short myIndex;

  public IElementType(String debugName, Language language) {
    myDebugName = debugName;
    myLanguage = language;
    // There is no limit check, so past 32767 types the index wraps negative, while the platform
    // throws instead.
    myIndex = (short)ourCounter.incrementAndGet();
  }

  public Language getLanguage() { return myLanguage; }

  public final short getIndex() { return myIndex; }

  public String toString() { return myDebugName; }
}
