// Stand-in for the host IDE (not rebuilt): com.intellij.semantic.SemRegistrar.
package com.intellij.semantic;

public interface SemRegistrar {
}
