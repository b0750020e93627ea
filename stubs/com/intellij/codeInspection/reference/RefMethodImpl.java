// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.reference.RefMethodImpl.
package com.intellij.codeInspection.reference;

public class RefMethodImpl {
}
