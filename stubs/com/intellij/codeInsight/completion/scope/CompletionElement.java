// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.scope.CompletionElement.
package com.intellij.codeInsight.completion.scope;

/** A candidate found while processing a reference's scope. */
public class CompletionElement {
  private final Object myElement;

  public CompletionElement(Object element) {
    myElement = element;
  }

  public Object getElement() {
    return myElement;
  }
}
