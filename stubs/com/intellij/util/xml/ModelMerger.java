// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ModelMerger.
package com.intellij.util.xml;

public interface ModelMerger {
}
