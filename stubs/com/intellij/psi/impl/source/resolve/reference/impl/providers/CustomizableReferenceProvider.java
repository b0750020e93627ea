// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.resolve.reference.impl.providers.CustomizableReferenceProvider.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

public interface CustomizableReferenceProvider {
}
