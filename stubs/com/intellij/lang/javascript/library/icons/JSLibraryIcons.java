// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.library.icons.JSLibraryIcons.
package com.intellij.lang.javascript.library.icons;

public class JSLibraryIcons {
}
