// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.command.undo.UndoUtil.
package com.intellij.openapi.command.undo;

public class UndoUtil {
}
