// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.SourceTreeToPsiMap.
package com.intellij.psi.impl.source;

public interface SourceTreeToPsiMap {
}
