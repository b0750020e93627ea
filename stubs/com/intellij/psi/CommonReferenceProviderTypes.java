// Stand-in for the host IDE (not rebuilt): com.intellij.psi.CommonReferenceProviderTypes.
package com.intellij.psi;

public interface CommonReferenceProviderTypes {
}
