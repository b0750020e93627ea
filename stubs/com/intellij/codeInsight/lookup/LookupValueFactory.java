// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.lookup.LookupValueFactory.
package com.intellij.codeInsight.lookup;

public interface LookupValueFactory {
}
