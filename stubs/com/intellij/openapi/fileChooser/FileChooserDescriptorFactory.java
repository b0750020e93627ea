// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileChooser.FileChooserDescriptorFactory.
package com.intellij.openapi.fileChooser;

public interface FileChooserDescriptorFactory {
}
