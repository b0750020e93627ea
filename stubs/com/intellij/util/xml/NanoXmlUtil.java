// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.NanoXmlUtil.
package com.intellij.util.xml;

public class NanoXmlUtil {
}
