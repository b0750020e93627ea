// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.ModelListener.
package com.intellij.ide.structureView;

public interface ModelListener {
}
