// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.ui.PackagingSourceItem.
package com.intellij.packaging.ui;

public class PackagingSourceItem {
}
