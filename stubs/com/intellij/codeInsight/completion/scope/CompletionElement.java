// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.scope.CompletionElement.
package com.intellij.codeInsight.completion.scope;

public interface CompletionElement {
}
