package com.intellij.jpa.ql.parser;

import com.intellij.openapi.util.Key;

import java.util.Collection;
import java.util.TreeSet;

import org.jetbrains.annotations.Nullable;

/**
 * Parser support for completion: a CompletionState put on the file being parsed collects what the
 * parser expects at the completion offset.
 */
public class GeneratedParserUtilBase {
  public static final Key<CompletionState> COMPLETION_STATE_KEY = Key.create("QL_COMPLETION_STATE");

  public static class CompletionState {
    public final int offset;
    /**
     * Sorted and free of duplicates, so an item expected on several parse paths is offered once.
     */
    public final Collection<String> items = new TreeSet<String>();

    public CompletionState(int offset) {
      this.offset = offset;
    }

    /** The text offered for an expected item; null drops it. An array of alternatives is offered by its first one. */
    @Nullable
    public String convertItem(Object o) {
      // Nested arrays are followed to their first element, so {{"a", "b"}, "c"} offers "a"; an
      // empty array offers nothing.
      return o instanceof Object[] ? (((Object[])o).length == 0 ? null : convertItem(((Object[])o)[0])) : String.valueOf(o);
    }

    /** Records an item the parser expects at the given offset. */
    public void addItem(int offset, Object o) {
      // Only items expected exactly at the completion offset are kept.
      if (offset != this.offset) return;
      final String text = convertItem(o);
      if (text != null) items.add(text);
    }
  }
}
