// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.xml.behavior.CDATAOnAnyEncodedPolicy.
package com.intellij.psi.impl.source.xml.behavior;

public interface CDATAOnAnyEncodedPolicy {
}
