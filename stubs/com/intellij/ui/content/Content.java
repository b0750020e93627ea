// Stand-in for the host IDE (not rebuilt): com.intellij.ui.content.Content.
package com.intellij.ui.content;

public interface Content {
}
