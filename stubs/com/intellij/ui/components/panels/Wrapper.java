// Stand-in for the host IDE (not rebuilt): com.intellij.ui.components.panels.Wrapper.
package com.intellij.ui.components.panels;

public class Wrapper {
}
