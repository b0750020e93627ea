// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.gotoByName.GotoFileCellRenderer.
package com.intellij.ide.util.gotoByName;

public class GotoFileCellRenderer {
}
