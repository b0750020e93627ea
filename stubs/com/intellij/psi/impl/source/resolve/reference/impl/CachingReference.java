// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.resolve.reference.impl.CachingReference.
package com.intellij.psi.impl.source.resolve.reference.impl;

public class CachingReference {
}
