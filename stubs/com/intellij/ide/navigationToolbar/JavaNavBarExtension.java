// Stand-in for the host IDE (not rebuilt): com.intellij.ide.navigationToolbar.JavaNavBarExtension.
package com.intellij.ide.navigationToolbar;

public class JavaNavBarExtension {
}
