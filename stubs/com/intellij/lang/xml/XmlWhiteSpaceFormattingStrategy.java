// Stand-in for the host IDE (not rebuilt): com.intellij.lang.xml.XmlWhiteSpaceFormattingStrategy.
package com.intellij.lang.xml;

public class XmlWhiteSpaceFormattingStrategy {
}
