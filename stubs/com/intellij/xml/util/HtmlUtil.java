// Stand-in for the host IDE (not rebuilt): com.intellij.xml.util.HtmlUtil.
package com.intellij.xml.util;

public class HtmlUtil {
}
