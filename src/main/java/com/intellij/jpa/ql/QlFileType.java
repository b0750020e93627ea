/*
 * Provides one file type per query language, each built on its language singleton. The name and
 * description come from the language's display name, giving for example "Hibernate QL" and
 * "Hibernate QL files".
 */
package com.intellij.jpa.ql;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.util.PlatformIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class QlFileType extends LanguageFileType {

  public static final QlFileType JPQL_FILE_TYPE = new QlFileType(JpqlLanguage.JPQL);
  public static final QlFileType HQL_FILE_TYPE = new QlFileType(JpqlLanguage.HQL);
  public static final QlFileType EJBQL_FILE_TYPE = new QlFileType(JpqlLanguage.EJBQL);

  protected QlFileType(final Language language) {
    super(language);
  }

  @NotNull
  public String getName() {
    return getLanguage().getDisplayName();
  }

  @NotNull
  public String getDescription() {
    return getLanguage().getDisplayName() + " files";
  }

  @NotNull
  public String getDefaultExtension() {
    // This is an identity check against the HQL singleton, so the JPQL and EJBQL types, and any
    // other instance, get "ql".
    return this == HQL_FILE_TYPE ? "hql" : "ql";
  }

  public Icon getIcon() {
    return PlatformIcons.CUSTOM_FILE_ICON;
  }

}
