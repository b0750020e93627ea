// Stand-in for the host IDE (not rebuilt): com.intellij.psi.SmartPointerManager.
package com.intellij.psi;

public interface SmartPointerManager {
}
