// Stand-in for the host IDE (not rebuilt): com.intellij.ui.IdeBorderFactory.
package com.intellij.ui;

public interface IdeBorderFactory {
  public interface BoldSmallWithIndent {
    static javax.swing.border.TitledBorder createTitledBorder(javax.swing.border.Border border, String title, int justification, int position, java.awt.Font font, java.awt.Color color) {
      return javax.swing.BorderFactory.createTitledBorder(border, title, justification, position, font, color);
    }
  }
  public interface PlainSmallWithIndent {
    static javax.swing.border.TitledBorder createTitledBorder(javax.swing.border.Border border, String title, int justification, int position, java.awt.Font font, java.awt.Color color) {
      return javax.swing.BorderFactory.createTitledBorder(border, title, justification, position, font, color);
    }
  }
  /** A border with the title; the indent flag only changes the host's look. */
  static javax.swing.border.TitledBorder createTitledBorder(String title, boolean hasIndent) { return javax.swing.BorderFactory.createTitledBorder(title); }
  public interface PlainSmallWithoutIndent {
    static javax.swing.border.TitledBorder createTitledBorder(javax.swing.border.Border border, String title, int justification, int position, java.awt.Font font, java.awt.Color color) {
      return javax.swing.BorderFactory.createTitledBorder(border, title, justification, position, font, color);
    }
  }
  public interface PlainSmallWithoutIndentWithoutInsets {
    static javax.swing.border.TitledBorder createTitledBorder(javax.swing.border.Border border, String title, int justification, int position, java.awt.Font font, java.awt.Color color) {
      return javax.swing.BorderFactory.createTitledBorder(border, title, justification, position, font, color);
    }
  }
  public interface BoldSmallWithoutIndent {
    static javax.swing.border.TitledBorder createTitledBorder(javax.swing.border.Border border, String title, int justification, int position, java.awt.Font font, java.awt.Color color) {
      return javax.swing.BorderFactory.createTitledBorder(border, title, justification, position, font, color);
    }
  }
}
