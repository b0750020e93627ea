// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.reference.RefGraphAnnotatorEx.
package com.intellij.codeInspection.reference;

public class RefGraphAnnotatorEx {
}
