// Stand-in for the host IDE (not rebuilt): com.intellij.uiDesigner.core.GridLayoutManager.
package com.intellij.uiDesigner.core;

public class GridLayoutManager {
}
