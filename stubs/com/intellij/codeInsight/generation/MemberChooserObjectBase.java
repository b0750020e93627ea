// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.generation.MemberChooserObjectBase.
package com.intellij.codeInsight.generation;

public class MemberChooserObjectBase implements MemberChooserObject {
  private final String myText;
  private final javax.swing.Icon myIcon;

  public MemberChooserObjectBase(String text, javax.swing.Icon icon) {
    myText = text;
    myIcon = icon;
  }

  public String getText() {
    return myText;
  }

  public javax.swing.Icon getIcon() {
    return myIcon;
  }
}
