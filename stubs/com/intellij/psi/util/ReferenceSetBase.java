// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.ReferenceSetBase.
package com.intellij.psi.util;

public class ReferenceSetBase<T> {
}
