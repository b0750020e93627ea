// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.search.MethodTextOccurrenceProcessor.
package com.intellij.psi.impl.search;

public class MethodTextOccurrenceProcessor {
}
