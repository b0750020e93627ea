// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ExtendClass.
package com.intellij.util.xml;

public interface ExtendClass {
}
