// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.StringColumnInfo.
package com.intellij.util.xml.ui;

public class StringColumnInfo {
}
