// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlCommonTokens.
package com.intellij.sql.psi;

import com.intellij.psi.tree.IElementType;

public interface SqlCommonTokens {
  IElementType SQL_LEFT_PAREN = new IElementType("SQL_LEFT_PAREN", null);
  IElementType SQL_RIGHT_PAREN = new IElementType("SQL_RIGHT_PAREN", null);
  IElementType SQL_ASTERISK = new IElementType("SQL_ASTERISK", null);
}
