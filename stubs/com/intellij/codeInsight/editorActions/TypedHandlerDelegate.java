// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.editorActions.TypedHandlerDelegate.
package com.intellij.codeInsight.editorActions;

public class TypedHandlerDelegate {
}
