// Stand-in for the host IDE (not rebuilt): com.intellij.psi.tree.ILazyParseableElementType.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.util.CharTable;

/** An element type whose text is parsed on demand. */
public class ILazyParseableElementType extends IElementType {
  public ILazyParseableElementType(String debugName, Language language) {
    super(debugName, language);
  }

  /** The stand-in host has no parsers of its own: nothing is built. */
  public ASTNode parse(CharSequence text, CharTable table) {
    return null;
  }

  /** The node a builder makes of the collapsed text; null: a plain node of the type keeps the tokens. */
  public ASTNode createNode(CharSequence text) {
    return null;
  }

  /** The chameleon's first child, its text parsed; the stand-in host has no parsers of its own: nothing is built. */
  public ASTNode parseContents(ASTNode chameleon) {
    return null;
  }
}
