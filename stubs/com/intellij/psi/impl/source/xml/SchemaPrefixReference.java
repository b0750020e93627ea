// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.xml.SchemaPrefixReference.
package com.intellij.psi.impl.source.xml;

public class SchemaPrefixReference {
}
