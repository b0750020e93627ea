// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.DomEventListener.
package com.intellij.util.xml;

public abstract class DomEventListener {
}
