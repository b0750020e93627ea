// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.LogicalPosition.
package com.intellij.openapi.editor;

public class LogicalPosition {

  public final int line;
  public final int column;

  public LogicalPosition(int line, int column) {
    this.line = line;
    this.column = column;
  }
}
