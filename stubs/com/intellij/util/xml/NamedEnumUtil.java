// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.NamedEnumUtil.
package com.intellij.util.xml;

public class NamedEnumUtil {
}
