// Stand-in for the host IDE (not rebuilt): com.intellij.ide.IconProvider.
package com.intellij.ide;

public class IconProvider {
}
