// Stand-in for the host IDE (not rebuilt): com.intellij.xml.index.IndexedRelevantResource.
package com.intellij.xml.index;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.NullableFunction;
import com.intellij.util.indexing.ID;

import java.util.Collections;
import java.util.List;

/** A file an index maps a key to, with its value and how relevant the file is to a module; ordered by relevance, then value. */
public class IndexedRelevantResource<K, V extends Comparable<V>> implements Comparable<IndexedRelevantResource<K, V>> {
  private final VirtualFile myFile;
  private final K myKey;
  private final V myValue;
  private final ResourceRelevance myRelevance;

  public IndexedRelevantResource(VirtualFile file, K key, V value, ResourceRelevance relevance) {
    myFile = file;
    myKey = key;
    myValue = value;
    myRelevance = relevance;
  }

  /** The files the index maps the key to: none, the host's file index is not rebuilt. */
  public static <K, V extends Comparable<V>> List<IndexedRelevantResource<K, V>> getResources(ID<K, V> indexId, K key, Module module,
                                                                                             Project project, GlobalSearchScope additionalScope) {
    return Collections.emptyList();
  }

  /** Every key's most relevant file (chosen by the chooser): none, the host's file index is not rebuilt. */
  public static <K, V extends Comparable<V>> List<IndexedRelevantResource<K, V>> getAllResources(ID<K, V> indexId, Module module,
                                                                                                NullableFunction<List<IndexedRelevantResource<K, V>>, IndexedRelevantResource<K, V>> chooser) {
    return Collections.emptyList();
  }

  public VirtualFile getFile() {
    return myFile;
  }

  public K getKey() {
    return myKey;
  }

  public V getValue() {
    return myValue;
  }

  public ResourceRelevance getRelevance() {
    return myRelevance;
  }

  public int compareTo(IndexedRelevantResource<K, V> o) {
    int i = myRelevance.compareTo(o.getRelevance());
    return i != 0 ? i : myValue.compareTo(o.getValue());
  }
}
