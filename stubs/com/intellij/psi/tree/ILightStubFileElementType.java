// Stand-in for the host IDE (not rebuilt): com.intellij.psi.tree.ILightStubFileElementType.
package com.intellij.psi.tree;

public class ILightStubFileElementType<T> {
}
