// Stand-in for the host IDE (not rebuilt): com.intellij.psi.tree.TokenSet.
package com.intellij.psi.tree;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class TokenSet {
  public static final TokenSet EMPTY = new TokenSet(new LinkedHashSet<>());
  private final Set<IElementType> myTypes;

  private TokenSet(Set<IElementType> types) {
    myTypes = types;
  }

  public static TokenSet create(IElementType... types) {
    return new TokenSet(new LinkedHashSet<>(Arrays.asList(types)));
  }

  public static TokenSet orSet(TokenSet... sets) {
    Set<IElementType> all = new LinkedHashSet<>();
    for (TokenSet set : sets) all.addAll(set.myTypes);
    return new TokenSet(all);
  }

  public static TokenSet andNot(TokenSet a, TokenSet b) {
    Set<IElementType> all = new LinkedHashSet<>(a.myTypes);
    all.removeAll(b.myTypes);
    return new TokenSet(all);
  }

  public boolean contains(IElementType type) {
    return type != null && myTypes.contains(type);
  }

  /**
   * The types come back in insertion order here, whereas the real class lists them by element type
   * index.
   */
  public IElementType[] getTypes() {
    return myTypes.toArray(IElementType.EMPTY_ARRAY);
  }
}
