// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileChooser.FileChooserFactory.
package com.intellij.openapi.fileChooser;

public interface FileChooserFactory {
}
