// Stand-in for the host IDE (not rebuilt): com.intellij.xml.util.XmlTagUtil.
package com.intellij.xml.util;

public class XmlTagUtil {
}
