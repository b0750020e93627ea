/*
 * Singleton file type bound to FaceletsLanguage, with a fixed name, a description taken from the
 * resource bundle, its own default extension and an icon.
 */
package com.intellij.jsf.facelets.lang;

import com.intellij.jsf.resources.FacesBundle;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FaceletsFileType extends LanguageFileType {
  /**
   * The private constructor makes this the only instance, and FaceletsLanguage returns it as its
   * associated type.
   */
  public static final FaceletsFileType INSTANCE = new FaceletsFileType();
  /**
   * Loaded once when the class is initialized and returned on every getIcon call.
   */
  private static final Icon ICON = IconLoader.getIcon("/fileTypes/facelets.png");

  private FaceletsFileType() {
    super(FaceletsLanguage.INSTANCE);
  }

  @NotNull
  @NonNls
  public String getName() {
    return "Facelets";
  }

  @NotNull
  public String getDescription() {
    return FacesBundle.message("facelets.file.description");
  }

  @Override
  @NotNull
  @NonNls
  public String getDefaultExtension() {
    return "facelets";
  }

  @Override
  @Nullable
  public Icon getIcon() {
    return ICON;
  }

}
