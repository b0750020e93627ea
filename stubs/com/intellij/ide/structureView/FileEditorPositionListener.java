// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.FileEditorPositionListener.
package com.intellij.ide.structureView;

public interface FileEditorPositionListener {
}
