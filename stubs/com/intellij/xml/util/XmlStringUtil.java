// Stand-in for the host IDE (not rebuilt): com.intellij.xml.util.XmlStringUtil.
package com.intellij.xml.util;

public class XmlStringUtil {
}
