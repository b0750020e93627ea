// Stand-in for the host IDE (not rebuilt): com.intellij.ui.awt.RelativePoint.
package com.intellij.ui.awt;

import java.awt.Component;
import java.awt.Point;

/**
 * A point in the coordinates of a component.
 */
public class RelativePoint {
  private final Component myComponent;
  private final Point myPoint;

  public RelativePoint(Component component, Point point) {
    myComponent = component;
    myPoint = point;
  }

  public Component getComponent() {
    return myComponent;
  }

  public Point getPoint() {
    return myPoint;
  }
}
