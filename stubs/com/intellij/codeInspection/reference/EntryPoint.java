// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.reference.EntryPoint.
package com.intellij.codeInspection.reference;

public class EntryPoint {
}
