// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.JavaMethod.
package com.intellij.util.xml;

public interface JavaMethod {
}
