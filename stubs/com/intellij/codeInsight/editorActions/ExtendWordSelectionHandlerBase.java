// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.editorActions.ExtendWordSelectionHandlerBase.
package com.intellij.codeInsight.editorActions;

public class ExtendWordSelectionHandlerBase {
}
