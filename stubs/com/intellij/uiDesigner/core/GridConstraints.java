// Stand-in for the host IDE (not rebuilt): com.intellij.uiDesigner.core.GridConstraints.
package com.intellij.uiDesigner.core;

public class GridConstraints {
}
