/*
 * Holds one shared element type, of the JSP language, for EL holders.
 */
package com.intellij.psi.jsp;

public interface ELElementType {
  com.intellij.psi.tree.IElementType JSP_EL_HOLDER = new com.intellij.psi.tree.IElementType("JSP_EL_HOLDER", com.intellij.lang.StdLanguages.JSP);
}
