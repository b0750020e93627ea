// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.wm.ToolWindowAnchor.
package com.intellij.openapi.wm;

public final class ToolWindowAnchor {
  public static final ToolWindowAnchor BOTTOM = new ToolWindowAnchor("bottom");

  private final String myText;

  private ToolWindowAnchor(String text) {
    myText = text;
  }

  public String toString() {
    return myText;
  }
}
