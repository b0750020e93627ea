// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlCompositeElementTypes.
package com.intellij.sql.psi;

import com.intellij.psi.tree.IElementType;

public interface SqlCompositeElementTypes {
  IElementType SQL_BLOCK_STATEMENT = new IElementType("SQL_BLOCK_STATEMENT", null);
}
