// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileChooser.FileChooserDialog.
package com.intellij.openapi.fileChooser;

public interface FileChooserDialog {
}
