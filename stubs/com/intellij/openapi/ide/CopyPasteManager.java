// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ide.CopyPasteManager.
package com.intellij.openapi.ide;

public interface CopyPasteManager {
}
