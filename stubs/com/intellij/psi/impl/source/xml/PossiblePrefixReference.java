// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.xml.PossiblePrefixReference.
package com.intellij.psi.impl.source.xml;

public interface PossiblePrefixReference {
}
