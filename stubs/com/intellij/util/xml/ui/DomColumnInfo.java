// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.DomColumnInfo.
package com.intellij.util.xml.ui;

public class DomColumnInfo<T, U> {
}
