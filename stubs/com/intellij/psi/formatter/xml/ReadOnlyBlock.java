// Stand-in for the host IDE (not rebuilt): com.intellij.psi.formatter.xml.ReadOnlyBlock.
package com.intellij.psi.formatter.xml;

public class ReadOnlyBlock {
}
