// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.TreeClassChooserFactory.
package com.intellij.ide.util;

public interface TreeClassChooserFactory {
}
