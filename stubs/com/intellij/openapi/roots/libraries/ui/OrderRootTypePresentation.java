// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.ui.OrderRootTypePresentation.
package com.intellij.openapi.roots.libraries.ui;

public class OrderRootTypePresentation {
}
