// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.EditorHelper.
package com.intellij.ide.util;

public class EditorHelper {
}
