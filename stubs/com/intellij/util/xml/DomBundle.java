// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.DomBundle.
package com.intellij.util.xml;

public class DomBundle {
}
