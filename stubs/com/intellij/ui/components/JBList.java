// Stand-in for the host IDE (not rebuilt): com.intellij.ui.components.JBList.
package com.intellij.ui.components;

public class JBList {
}
