package com.intellij.javaee.module.view.web;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.awt.image.BufferedImage;

/**
 * The panel listing a web facet's web roots.
 */
public class WebFacetWebRootsPanel {
  public static final Icon WEB_ROOT_ICON = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
}
