// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.DomUtil.
package com.intellij.util.xml;

public class DomUtil {
}
