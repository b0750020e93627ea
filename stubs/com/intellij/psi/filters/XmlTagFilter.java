// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.XmlTagFilter.
package com.intellij.psi.filters;

public interface XmlTagFilter {
}
