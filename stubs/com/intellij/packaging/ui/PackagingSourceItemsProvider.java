// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.ui.PackagingSourceItemsProvider.
package com.intellij.packaging.ui;

public class PackagingSourceItemsProvider {
}
