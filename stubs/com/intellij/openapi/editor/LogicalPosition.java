// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.LogicalPosition.
package com.intellij.openapi.editor;

public class LogicalPosition {
}
