// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.artifacts.PackagingElementProcessor.
package com.intellij.packaging.impl.artifacts;

public abstract class PackagingElementProcessor<E> {
  public boolean shouldProcessSubstitution(com.intellij.packaging.elements.ComplexPackagingElement<?> element) {
    return true;
  }

  public boolean shouldProcess(com.intellij.packaging.elements.PackagingElement<?> element) {
    return true;
  }

  public abstract boolean process(E element, PackagingElementPath path);
}
