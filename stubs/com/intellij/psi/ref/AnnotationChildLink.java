// Stand-in for the host IDE (not rebuilt): com.intellij.psi.ref.AnnotationChildLink.
package com.intellij.psi.ref;

public interface AnnotationChildLink {
}
