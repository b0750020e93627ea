// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.FileStructureDialog.
package com.intellij.ide.util;

public class FileStructureDialog {
}
