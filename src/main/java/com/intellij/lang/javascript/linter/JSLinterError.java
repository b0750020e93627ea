/*
 * Holds one linter message with its row and column. Nothing here checks their range or fixes
 * whether counting starts at zero or one.
 */
package com.intellij.lang.javascript.linter;

import org.jetbrains.annotations.NotNull;

public class JSLinterError {
  private final int myRow;
  private final int myColumn;
  private final String myDescription;

  public JSLinterError(int row, int column, @NotNull String description) {
    myRow = row;
    myColumn = column;
    myDescription = description;
  }

  public int getRow() {
    return myRow;
  }

  public int getColumn() {
    return myColumn;
  }

  @NotNull
  public String getDescription() {
    return myDescription;
  }
}
