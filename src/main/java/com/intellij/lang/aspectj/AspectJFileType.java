/*
 * Defines the single AspectJ file type: bound to the AspectJ language, named "AspectJ", with
 * default extension aj and a blank icon.
 */
package com.intellij.lang.aspectj;

import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

/**
 * The type of AspectJ source files (*.aj).
 */
public class AspectJFileType extends LanguageFileType {
  public static final AspectJFileType INSTANCE = new AspectJFileType();

  private AspectJFileType() {
    // Ties files of this type to AspectJLanguage, whose base language is Java.
    super(AspectJLanguage.INSTANCE);
  }

  public String getName() {
    return "AspectJ";
  }

  public String getDescription() {
    return "AspectJ source files";
  }

  public String getDefaultExtension() {
    return "aj";
  }

  public Icon getIcon() {
    return AspectJIcons.ASPECT_ICON;
  }
}
