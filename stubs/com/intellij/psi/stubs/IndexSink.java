// Stand-in for the host IDE (not rebuilt): com.intellij.psi.stubs.IndexSink.
package com.intellij.psi.stubs;

public interface IndexSink {
  <K> void occurrence(StubIndexKey<K, ?> indexKey, K value);
}
