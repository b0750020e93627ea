// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.impl.analysis.encoding.XmlEncodingReference.
package com.intellij.codeInsight.daemon.impl.analysis.encoding;

public interface XmlEncodingReference {
}
