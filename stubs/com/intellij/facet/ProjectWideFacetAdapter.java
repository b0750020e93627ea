// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ProjectWideFacetAdapter.
package com.intellij.facet;

public abstract class ProjectWideFacetAdapter<T> {
}
