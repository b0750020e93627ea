// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.PackageChooserDialog.
package com.intellij.ide.util;

public class PackageChooserDialog {
}
