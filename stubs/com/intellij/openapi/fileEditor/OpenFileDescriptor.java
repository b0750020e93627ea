// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.OpenFileDescriptor.
package com.intellij.openapi.fileEditor;

public class OpenFileDescriptor {
}
