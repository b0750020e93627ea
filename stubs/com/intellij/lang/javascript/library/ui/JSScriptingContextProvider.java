// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.library.ui.JSScriptingContextProvider.
package com.intellij.lang.javascript.library.ui;

public class JSScriptingContextProvider {
}
