// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.treeView.smartTree.ActionPresentationData.
package com.intellij.ide.util.treeView.smartTree;

public class ActionPresentationData implements ActionPresentation {
  private final String myText;
  private final String myDescription;
  private final javax.swing.Icon myIcon;

  public ActionPresentationData(String text, String description, javax.swing.Icon icon) {
    myText = text;
    myDescription = description;
    myIcon = icon;
  }

  public String getText() {
    return myText;
  }

  public String getDescription() {
    return myDescription;
  }

  public javax.swing.Icon getIcon() {
    return myIcon;
  }
}
