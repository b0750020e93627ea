// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.ChildGenericValueColumnInfo.
package com.intellij.util.xml.ui;

public class ChildGenericValueColumnInfo<T, U> {
}
