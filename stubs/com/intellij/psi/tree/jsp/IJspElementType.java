// Stand-in for the host IDE (not rebuilt): com.intellij.psi.tree.jsp.IJspElementType.
package com.intellij.psi.tree.jsp;

public class IJspElementType {
}
