// Stand-in for the host IDE (not rebuilt): com.intellij.xml.XmlUndefinedElementFixProvider.
package com.intellij.xml;

public interface XmlUndefinedElementFixProvider {
}
