// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.DomChangeAdapter.
package com.intellij.util.xml;

public abstract class DomChangeAdapter {
}
