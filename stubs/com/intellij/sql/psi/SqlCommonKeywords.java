// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlCommonKeywords.
package com.intellij.sql.psi;

import com.intellij.psi.tree.IElementType;

public interface SqlCommonKeywords {
  IElementType SQL_END = new IElementType("SQL_END", null);
  IElementType SQL_FROM = new IElementType("SQL_FROM", null);
  IElementType SQL_BEGIN = new IElementType("SQL_BEGIN", null);
}
