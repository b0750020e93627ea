// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.DomFileDescription.
package com.intellij.util.xml;

public class DomFileDescription<T> {
}
