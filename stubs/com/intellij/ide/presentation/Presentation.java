// Stand-in for the host IDE (not rebuilt): com.intellij.ide.presentation.Presentation.
package com.intellij.ide.presentation;

public @interface Presentation {
}
