// Stand-in for the host IDE (not rebuilt): com.intellij.psi.tree.jsp.IJspElementType.
package com.intellij.psi.tree.jsp;

/** An element type of the JSP language. */
public class IJspElementType extends com.intellij.psi.tree.IElementType {
  public IJspElementType(String debugName) {
    super(debugName, com.intellij.lang.StdLanguages.JSP);
  }
}
