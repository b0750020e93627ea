// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.editorActions.JavaQuoteHandler.
package com.intellij.codeInsight.editorActions;

public class JavaQuoteHandler {
}
