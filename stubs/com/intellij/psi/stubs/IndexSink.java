// Stand-in for the host IDE (not rebuilt): com.intellij.psi.stubs.IndexSink.
package com.intellij.psi.stubs;

public interface IndexSink {
}
