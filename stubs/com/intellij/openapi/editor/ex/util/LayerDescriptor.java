// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.ex.util.LayerDescriptor.
package com.intellij.openapi.editor.ex.util;

public class LayerDescriptor {
}
