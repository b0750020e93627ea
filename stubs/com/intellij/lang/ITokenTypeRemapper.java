// Stand-in for the host IDE (not rebuilt): com.intellij.lang.ITokenTypeRemapper.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface ITokenTypeRemapper {
  IElementType filter(IElementType source, int start, int end, CharSequence text);
}
