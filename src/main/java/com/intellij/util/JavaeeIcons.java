package com.intellij.util;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.awt.image.BufferedImage;

/**
 * Icons of the Java EE support: blank placeholders (the images are not part of the project).
 */
public class JavaeeIcons {
  public static final Icon APP_MODULE_BIG = blank(24);
  public static final Icon APP_MODULE_SMALL = blank(16);
  public static final Icon ATTRIBUTE_ICON = blank(16);
  public static final Icon EJBQL_METHOD_GUTTER_ICON = blank(16);
  public static final Icon EJB_CMP_FIELD_ICON = blank(16);
  public static final Icon EJB_CMR_FIELD_ICON = blank(16);
  public static final Icon EJB_ICON = blank(16);
  public static final Icon EJB_INTERCEPTOR_CLASS_ICON = blank(16);
  public static final Icon EJB_INTERCEPTOR_METHOD_ICON = blank(16);
  public static final Icon EJB_JAR = blank(16);
  public static final Icon EJB_MODULE_BIG = blank(24);
  public static final Icon EJB_MODULE_SMALL = blank(16);
  public static final Icon EJB_PRIMARY_KEY_CLASS = blank(16);
  public static final Icon EJB_REFERENCE = blank(16);
  public static final Icon EMBEDDABLE_ICON = blank(16);
  public static final Icon ENTITY_BEAN = blank(16);
  public static final Icon ENTITY_ICON = blank(16);
  public static final Icon ENTITY_LISTENER_ICON = blank(16);
  public static final Icon ID_ATTRIBUTE_ICON = blank(16);
  public static final Icon JPA_CONSOLE_ICON = blank(16);
  public static final Icon JPA_ICON = blank(16);
  public static final Icon MANAGED_BEAN = blank(16);
  public static final Icon MAPPED_SUPERCLASS_ICON = blank(16);
  public static final Icon MESSAGE_BEAN = blank(16);
  public static final Icon PERSISTENCE_UNIT_ICON = blank(16);
  public static final Icon RELATIONSHIP_ICON = blank(16);
  public static final Icon SESSION_BEAN = blank(16);
  public static final Icon WEB_FOLDER_CLOSED = blank(16);
  public static final Icon WEB_FOLDER_OPEN = blank(16);
  public static final Icon WEB_MODULE_BIG = blank(24);
  public static final Icon WEB_MODULE_SMALL = blank(16);
  public static final Icon WEB_XML = blank(16);

  private JavaeeIcons() {
  }

  private static Icon blank(int size) {
    return new ImageIcon(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB));
  }
}
