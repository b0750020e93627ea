// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.reference.RefManagerImpl.
package com.intellij.codeInspection.reference;

public class RefManagerImpl {
}
