// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.Editor.
package com.intellij.openapi.editor;

public interface Editor {

  Document getDocument();

  default javax.swing.JComponent getContentComponent() { return null; }
  default javax.swing.JComponent getComponent() { return null; }

  CaretModel getCaretModel();
  /** The stand-in host shows no editor to scroll. */
  default ScrollingModel getScrollingModel() { return scrollType -> { }; }

  SelectionModel getSelectionModel();

  LogicalPosition offsetToLogicalPosition(int offset);

  int logicalPositionToOffset(LogicalPosition pos);

  com.intellij.openapi.project.Project getProject();
}
