// Stand-in for the host IDE (not rebuilt): com.intellij.util.PlatformIcons.
package com.intellij.util;

public class PlatformIcons {
}
