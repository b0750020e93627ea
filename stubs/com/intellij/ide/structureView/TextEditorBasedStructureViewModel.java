// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.TextEditorBasedStructureViewModel.
package com.intellij.ide.structureView;

public class TextEditorBasedStructureViewModel {
}
