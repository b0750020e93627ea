// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.Splitter.
package com.intellij.openapi.ui;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Two components side by side (or one above the other) with a movable divider at a proportion.
 */
public class Splitter extends JPanel {
  private final JSplitPane mySplitPane;
  private float myProportion;

  public Splitter() {
    this(false, 0.5f);
  }

  public Splitter(boolean vertical) {
    this(vertical, 0.5f);
  }

  public Splitter(boolean vertical, float proportion) {
    super(new java.awt.BorderLayout());
    mySplitPane = new JSplitPane(vertical ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT);
    add(mySplitPane, java.awt.BorderLayout.CENTER);
    setProportion(proportion);
  }

  public void setFirstComponent(JComponent component) {
    mySplitPane.setLeftComponent(component);
  }

  public void setSecondComponent(JComponent component) {
    mySplitPane.setRightComponent(component);
  }

  public float getProportion() {
    return myProportion;
  }

  public void setProportion(float proportion) {
    myProportion = proportion;
    // Resize weight, not divider position, in this stub.
    mySplitPane.setResizeWeight(proportion);
  }

  /**
   * Ignored here; the IDE's splitter then keeps panes at least their minimum size.
   */
  public void setHonorComponentsMinimumSize(boolean honor) {
  }
  public void setDividerWidth(int width) {
    mySplitPane.setDividerSize(width);
  }
  public void setOrientation(boolean vertical) {
    mySplitPane.setOrientation(vertical ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT);
  }
  public void setShowDividerControls(boolean show) {
    mySplitPane.setOneTouchExpandable(show);
  }
}
