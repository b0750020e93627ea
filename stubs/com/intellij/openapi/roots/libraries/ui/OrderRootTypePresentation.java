// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.ui.OrderRootTypePresentation.
package com.intellij.openapi.roots.libraries.ui;

public class OrderRootTypePresentation {
  private final String myNodeText;
  private final javax.swing.Icon myIcon;

  public OrderRootTypePresentation(String nodeText, javax.swing.Icon icon) {
    myNodeText = nodeText;
    myIcon = icon;
  }

  public String getNodeText() {
    return myNodeText;
  }

  public javax.swing.Icon getIcon() {
    return myIcon;
  }
}
