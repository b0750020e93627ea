// Stand-in for the host IDE (not rebuilt): com.intellij.ui.DocumentAdapter.
package com.intellij.ui;

public abstract class DocumentAdapter {
}
