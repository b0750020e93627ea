// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.Splitter.
package com.intellij.openapi.ui;

public class Splitter {
}
