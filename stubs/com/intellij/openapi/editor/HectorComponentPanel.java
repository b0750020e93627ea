// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.HectorComponentPanel.
package com.intellij.openapi.editor;

public class HectorComponentPanel {
}
