// Stand-in for the host IDE (not rebuilt): com.intellij.ui.RawCommandLineEditor.
package com.intellij.ui;

public class RawCommandLineEditor {
}
