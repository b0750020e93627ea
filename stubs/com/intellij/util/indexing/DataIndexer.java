// Stand-in for the host IDE (not rebuilt): com.intellij.util.indexing.DataIndexer.
package com.intellij.util.indexing;

import java.util.Map;

public interface DataIndexer<K, V, Data> {
  Map<K, V> map(Data inputData);
}
