// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileChooser.FileChooser.
package com.intellij.openapi.fileChooser;

public interface FileChooser {
}
