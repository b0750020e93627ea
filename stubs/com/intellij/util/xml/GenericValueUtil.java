// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.GenericValueUtil.
package com.intellij.util.xml;

public class GenericValueUtil {
}
