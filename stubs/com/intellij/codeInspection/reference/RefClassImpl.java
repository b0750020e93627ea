// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.reference.RefClassImpl.
package com.intellij.codeInspection.reference;

public class RefClassImpl {
}
