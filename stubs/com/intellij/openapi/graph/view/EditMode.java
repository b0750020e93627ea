// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.graph.view.EditMode.
package com.intellij.openapi.graph.view;

public interface EditMode {
}
