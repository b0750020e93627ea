// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ModifiableRootModel.
package com.intellij.openapi.roots;

public interface ModifiableRootModel {
}
