// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.DomCollectionControl.
package com.intellij.util.xml.ui;

public class DomCollectionControl<T> {
}
