// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.editorActions.TypedHandler.
package com.intellij.codeInsight.editorActions;

public interface TypedHandler {
}
