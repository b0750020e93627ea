// Stand-in for the host IDE (not rebuilt): com.intellij.sql.editor.SqlCodeBlockProvider.
package com.intellij.sql.editor;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCommonKeywords;

import java.util.Collections;
import java.util.Set;

public class SqlCodeBlockProvider {
  public static final Set<IElementType> STARTERS = Collections.singleton(SqlCommonKeywords.SQL_BEGIN);
}
