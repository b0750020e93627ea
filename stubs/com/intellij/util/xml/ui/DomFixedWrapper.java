// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.DomFixedWrapper.
package com.intellij.util.xml.ui;

public class DomFixedWrapper<T> {
}
