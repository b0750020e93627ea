// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.generation.MemberChooserObject.
package com.intellij.codeInsight.generation;

/** A node of the member chooser: its text and icon. */
public interface MemberChooserObject {
  String getText();
}
