// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.highlighting.DomElementProblemDescriptor.
package com.intellij.util.xml.highlighting;

public interface DomElementProblemDescriptor {
}
