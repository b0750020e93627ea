// Stand-in for the host IDE (not rebuilt): com.intellij.util.xmlb.XmlSerializerUtil.
package com.intellij.util.xmlb;

public class XmlSerializerUtil {
}
