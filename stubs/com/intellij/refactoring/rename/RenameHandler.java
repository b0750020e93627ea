// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.rename.RenameHandler.
package com.intellij.refactoring.rename;

/** A rename the host offers when the data context (editor, file, caret) is one the handler takes. */
public interface RenameHandler {
  boolean isAvailableOnDataContext(com.intellij.openapi.actionSystem.DataContext dataContext);
}
