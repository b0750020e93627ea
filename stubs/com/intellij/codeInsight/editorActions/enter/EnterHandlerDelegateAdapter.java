// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegateAdapter.
package com.intellij.codeInsight.editorActions.enter;

public class EnterHandlerDelegateAdapter {
}
