// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.HectorComponentPanelsProvider.
package com.intellij.openapi.editor;

public interface HectorComponentPanelsProvider {
}
