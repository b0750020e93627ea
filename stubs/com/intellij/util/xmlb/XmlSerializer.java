// Stand-in for the host IDE (not rebuilt): com.intellij.util.xmlb.XmlSerializer.
package com.intellij.util.xmlb;

public interface XmlSerializer {
}
