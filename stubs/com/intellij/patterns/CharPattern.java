// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.CharPattern.
package com.intellij.patterns;

public class CharPattern extends ObjectPattern<Character, CharPattern> {
  public CharPattern() {
    super(Character.class);
  }

  public CharPattern javaIdentifierPart() {
    return with((o, c) -> Character.isJavaIdentifierPart((Character)o));
  }

  public CharPattern javaIdentifierStart() {
    return with((o, c) -> Character.isJavaIdentifierStart((Character)o));
  }

  public CharPattern whitespace() {
    return with((o, c) -> Character.isWhitespace((Character)o));
  }
}
