// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.Presentation.
package com.intellij.openapi.actionSystem;

public interface Presentation {
}
