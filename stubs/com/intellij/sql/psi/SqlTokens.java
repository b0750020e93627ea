// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlTokens.
package com.intellij.sql.psi;

import com.intellij.psi.tree.IElementType;

public interface SqlTokens {
  IElementType SQL_KEYWORD_TOKEN = new IElementType("SQL_KEYWORD_TOKEN", null);
  IElementType SQL_INTEGER_TOKEN = new IElementType("SQL_INTEGER_TOKEN", null);
  IElementType SQL_BLOCK_COMMENT = new IElementType("SQL_BLOCK_COMMENT", null);
  IElementType SQL_OP_EQ = new IElementType("SQL_OP_EQ", null);
  IElementType SQL_OP_NEQ = new IElementType("SQL_OP_NEQ", null);
  IElementType SQL_OP_NEQ2 = new IElementType("SQL_OP_NEQ2", null);
  IElementType SQL_OP_LT = new IElementType("SQL_OP_LT", null);
  IElementType SQL_OP_LE = new IElementType("SQL_OP_LE", null);
  IElementType SQL_OP_GT = new IElementType("SQL_OP_GT", null);
  IElementType SQL_OP_GE = new IElementType("SQL_OP_GE", null);
}
