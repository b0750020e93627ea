// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ide.CopyPasteManager.
package com.intellij.openapi.ide;

public interface CopyPasteManager {
  static com.intellij.openapi.ide.CopyPasteManager getInstance() { return com.intellij.openapi.components.impl.EmptyServices.create(CopyPasteManager.class); }
  java.awt.Color CUT_COLOR = new java.awt.Color(160, 160, 160);
  boolean isCutElement(Object element);
  void addContentChangedListener(ContentChangedListener listener, com.intellij.openapi.Disposable parentDisposable);
  interface ContentChangedListener { void contentChanged(java.awt.datatransfer.Transferable oldTransferable, java.awt.datatransfer.Transferable newTransferable); }
}
