// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.lookup.TailTypeDecorator.
package com.intellij.codeInsight.lookup;

public interface TailTypeDecorator {
}
