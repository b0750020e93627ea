// Stand-in for the host IDE (not rebuilt): com.intellij.sql.editor.SqlFoldingSettings.
package com.intellij.sql.editor;

/**
 * Code folding options of SQL files.
 */
public class SqlFoldingSettings {
  private static final SqlFoldingSettings INSTANCE = new SqlFoldingSettings();

  public boolean COLLAPSE_LONG_NUMBERS = true;

  public static SqlFoldingSettings getInstance() {
    return INSTANCE;
  }
}
