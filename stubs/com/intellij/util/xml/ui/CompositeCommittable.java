// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.CompositeCommittable.
package com.intellij.util.xml.ui;

public class CompositeCommittable {
}
