// Stand-in for the host IDE (not rebuilt): com.intellij.util.VisibilityIcons.
package com.intellij.util;

public class VisibilityIcons {
}
