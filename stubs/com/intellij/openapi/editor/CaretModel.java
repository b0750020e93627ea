// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.CaretModel.
package com.intellij.openapi.editor;

public interface CaretModel {
}
