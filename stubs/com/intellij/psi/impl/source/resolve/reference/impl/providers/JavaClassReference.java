// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReference.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiReference;

/** A reference from one segment of a dotted class name to the class (or package) it names. */
public interface JavaClassReference extends PsiReference {
}
