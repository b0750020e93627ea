// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.FileElement.
package com.intellij.psi.impl.source.tree;

public abstract class FileElement implements TreeElement {
  /** Tree changes are the host's job; the stand-in has no writable tree. */
  public void rawAddChildren(TreeElement first) { throw new UnsupportedOperationException("rawAddChildren"); }
}
