// Stand-in for the host IDE (not rebuilt): com.intellij.lang.pratt.MutableMarker.
package com.intellij.lang.pratt;

import com.intellij.psi.tree.IElementType;

public interface MutableMarker {
  void finish(IElementType type);

  void drop();

  void rollback();
}
