package com.intellij.dsm.ui;

/**
 * How a row relates to the selected rows: it depends on them (BCK_DEP), they depend on it (FWD_DEP), or both.
 */
enum RowAnnotation {
  /**
   * CYCLE_DEP means edges run both ways between the row and a selected row.
   */
  BCK_DEP, FWD_DEP, CYCLE_DEP
}
