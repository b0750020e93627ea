/*
 * Contract for a small element that draws itself onto a supplied Graphics2D.
 */
package com.intellij.dsm.ui;

import java.awt.Graphics2D;

interface Microcomponent {
  void paint(Graphics2D g);
}
