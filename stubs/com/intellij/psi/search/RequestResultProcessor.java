// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.RequestResultProcessor.
package com.intellij.psi.search;

public abstract class RequestResultProcessor {
}
