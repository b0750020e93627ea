// Stand-in for the host IDE (not rebuilt): com.intellij.lang.pratt.PrattRegistry.
package com.intellij.lang.pratt;

import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The token parsers of every token type, highest priority first, then in registration order. */
public class PrattRegistry {
  private static final Map<IElementType, List<Entry>> ourParsers = new HashMap<>();

  public static class Entry {
    public final int priority;
    public final PathPattern pattern;
    public final TokenParser parser;

    Entry(int priority, PathPattern pattern, TokenParser parser) {
      this.priority = priority;
      this.pattern = pattern;
      this.parser = parser;
    }
  }

  public static synchronized void registerParser(IElementType type, int priority, TokenParser parser) {
    registerParser(type, priority, null, parser);
  }

  public static synchronized void registerParser(IElementType type, int priority, PathPattern pattern, TokenParser parser) {
    List<Entry> list = ourParsers.computeIfAbsent(type, k -> new ArrayList<>());
    int i = 0;
    while (i < list.size() && list.get(i).priority >= priority) i++;
    list.add(i, new Entry(priority, pattern, parser));
  }

  public static synchronized List<Entry> getParsers(IElementType type) {
    List<Entry> list = ourParsers.get(type);
    return list == null ? Collections.<Entry>emptyList() : new ArrayList<>(list);
  }
}
