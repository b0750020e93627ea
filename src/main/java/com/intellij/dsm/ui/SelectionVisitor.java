/*
 * Callbacks for walking selections, one for each DsmSelection type.
 */
package com.intellij.dsm.ui;

interface SelectionVisitor<N> {
  void visitRowSelection(DsmSelection<N> selection);

  void visitCellSelection(DsmSelection<N> selection);
}
