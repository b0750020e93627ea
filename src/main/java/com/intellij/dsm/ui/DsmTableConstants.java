package com.intellij.dsm.ui;

import com.intellij.openapi.util.IconLoader;

import java.awt.Color;

import javax.swing.Icon;

/**
 * Shared colors for row backgrounds, selection, grid lines, dependency marks and cycles, plus the
 * tree's expand and collapse icons.
 */
interface DsmTableConstants {

  Color COLOR_CLASS_ROW = new Color(229, 233, 251);
  Color COLOR_PACKAGE_ROW = new Color(235, 229, 251);
  Color COLOR_SELECTED = new Color(155, 173, 251);
  Color COLOR_GRID_COLOR = new Color(140, 144, 162);

  Color COLOR_FWD_DEP = new Color(70,  197, 87);
  Color COLOR_CRS_DEP = new Color(161, 70,  197);
  Color COLOR_BCK_DEP = new Color(254, 220, 000);

  Color COLOR_DEP = Color.BLUE;
  Color COLOR_CYCLE = Color.RED.darker();

  Icon ICON_EXPAND = IconLoader.getIcon("/nodes/expandNode.png");
  Icon ICON_COLLAPSE = IconLoader.getIcon("/nodes/collapseNode.png");

  /**
   * Read from the expand icon when the interface is initialized, so the collapse icon is assumed
   * to have the same width.
   */
  int SZ_TREE_ICON = ICON_EXPAND.getIconWidth();
}
