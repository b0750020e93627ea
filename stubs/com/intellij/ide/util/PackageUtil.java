// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.PackageUtil.
package com.intellij.ide.util;

public class PackageUtil {
}
