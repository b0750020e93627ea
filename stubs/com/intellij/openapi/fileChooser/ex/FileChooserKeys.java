// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileChooser.ex.FileChooserKeys.
package com.intellij.openapi.fileChooser.ex;

public interface FileChooserKeys {
}
