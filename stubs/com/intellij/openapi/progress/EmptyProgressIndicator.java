// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.progress.EmptyProgressIndicator.
package com.intellij.openapi.progress;

public class EmptyProgressIndicator {
}
