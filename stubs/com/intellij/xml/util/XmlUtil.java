// Stand-in for the host IDE (not rebuilt): com.intellij.xml.util.XmlUtil.
package com.intellij.xml.util;

public class XmlUtil {
}
