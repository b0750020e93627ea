// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.JSDocElementType.
package com.intellij.lang.javascript;

public class JSDocElementType extends com.intellij.psi.tree.IElementType {
  public JSDocElementType(String debugName) {
    super(debugName, JavascriptLanguage.INSTANCE);
  }
}
