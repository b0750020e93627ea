// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.reference.RefField.
package com.intellij.codeInspection.reference;

public interface RefField extends RefElement {
}
