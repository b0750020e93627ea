// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.reference.RefElement.
package com.intellij.codeInspection.reference;

public interface RefElement {
}
