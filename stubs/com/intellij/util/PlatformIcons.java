// Stand-in for the host IDE (not rebuilt): com.intellij.util.PlatformIcons.
package com.intellij.util;

/**
 * Every icon in this stub is its own blank, transparent 16x16 image, not the platform's drawn
 * icon.
 */
public class PlatformIcons {
  public static final javax.swing.Icon FILE_ICON = new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
  public static final javax.swing.Icon CUSTOM_FILE_ICON = new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
  public static final javax.swing.Icon PARAMETER_ICON = new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
  public static final javax.swing.Icon JSP_ICON = new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
  public static final javax.swing.Icon ABSTRACT_METHOD_ICON = new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
  public static final javax.swing.Icon CLASS_ICON = new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
  public static final javax.swing.Icon VARIABLE_ICON = new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
  public static final javax.swing.Icon FUNCTION_ICON = new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
  public static final javax.swing.Icon JAR_ICON = new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
  public static final javax.swing.Icon CONTENT_ROOT_ICON_CLOSED = new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
  public static final javax.swing.Icon DIRECTORY_OPEN_ICON = new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
  public static final javax.swing.Icon DIRECTORY_CLOSED_ICON = new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));

  public static final javax.swing.Icon METHOD_ICON = new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
  public static final javax.swing.Icon OPEN_EDIT_DIALOG_ICON = new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
  public static final javax.swing.Icon LIBRARY_ICON = new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
  public static final javax.swing.Icon PROPERTIES_ICON = new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
}
