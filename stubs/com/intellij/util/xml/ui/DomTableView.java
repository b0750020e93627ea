// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.DomTableView.
package com.intellij.util.xml.ui;

public class DomTableView {
}
