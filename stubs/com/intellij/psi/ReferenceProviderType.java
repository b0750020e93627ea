// Stand-in for the host IDE (not rebuilt): com.intellij.psi.ReferenceProviderType.
package com.intellij.psi;

public class ReferenceProviderType {
}
