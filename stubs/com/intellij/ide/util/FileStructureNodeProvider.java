// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.FileStructureNodeProvider.
package com.intellij.ide.util;

public interface FileStructureNodeProvider {
}
