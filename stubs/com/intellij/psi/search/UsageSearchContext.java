// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.UsageSearchContext.
package com.intellij.psi.search;

public interface UsageSearchContext {
}
