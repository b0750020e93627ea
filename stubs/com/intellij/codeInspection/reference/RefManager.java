// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.reference.RefManager.
package com.intellij.codeInspection.reference;

public interface RefManager {
}
