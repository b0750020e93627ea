// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileChooser.FileChooserDescriptor.
package com.intellij.openapi.fileChooser;

public class FileChooserDescriptor {
}
