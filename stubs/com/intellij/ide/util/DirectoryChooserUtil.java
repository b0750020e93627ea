// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.DirectoryChooserUtil.
package com.intellij.ide.util;

public class DirectoryChooserUtil {
}
