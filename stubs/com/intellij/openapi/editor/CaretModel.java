// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.CaretModel.
package com.intellij.openapi.editor;

public interface CaretModel {

  int getOffset();

  void moveToOffset(int offset);

  LogicalPosition getLogicalPosition();

  void moveToLogicalPosition(LogicalPosition pos);

  void moveCaretRelatively(int columnShift, int lineShift, boolean withSelection, boolean blockSelection, boolean scrollToCaret);
}
