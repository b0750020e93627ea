// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.FileElement.
package com.intellij.psi.impl.source.tree;

public abstract class FileElement extends CompositeElement {
  private final CharSequence myText;

  protected FileElement(com.intellij.psi.tree.IElementType type, CharSequence text) {
    super(type);
    myText = text;
  }

  public String getText() {
    return getFirstChildNode() == null && myText != null ? myText.toString() : super.getText();
  }
}
