// Stand-in for the host IDE (not rebuilt): com.intellij.uiDesigner.core.Spacer.
package com.intellij.uiDesigner.core;

public class Spacer {
}
