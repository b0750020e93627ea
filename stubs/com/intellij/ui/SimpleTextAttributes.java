// Stand-in for the host IDE (not rebuilt): com.intellij.ui.SimpleTextAttributes.
package com.intellij.ui;

public class SimpleTextAttributes {
}
