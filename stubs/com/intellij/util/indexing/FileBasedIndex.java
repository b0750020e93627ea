// Stand-in for the host IDE (not rebuilt): com.intellij.util.indexing.FileBasedIndex.
package com.intellij.util.indexing;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** The host's file indexes; the stand-in indexes no files, so every lookup finds nothing. */
public abstract class FileBasedIndex {
  public interface InputFilter {
    boolean acceptInput(VirtualFile file);
  }

  public interface ValueProcessor<V> {
    boolean process(VirtualFile file, V value);
  }

  private static final FileBasedIndex INSTANCE = new FileBasedIndex() {};

  public static FileBasedIndex getInstance() {
    return INSTANCE;
  }

  /**
   * Calls the processor for nothing and returns true here; the platform's index passes it each
   * stored value of the key.
   */
  public <K, V> boolean processValues(ID<K, V> indexId, K dataKey, VirtualFile inFile, ValueProcessor<V> processor, GlobalSearchScope filter) {
    return true;
  }

  public <K, V> List<V> getValues(ID<K, V> indexId, K dataKey, GlobalSearchScope filter) {
    return Collections.emptyList();
  }

  public <K> Collection<VirtualFile> getContainingFiles(ID<K, ?> indexId, K dataKey, GlobalSearchScope filter) {
    return Collections.emptyList();
  }

  public <K> Collection<K> getAllKeys(ID<K, ?> indexId, com.intellij.openapi.project.Project project) {
    return Collections.emptyList();
  }
}
