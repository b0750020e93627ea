/*
 * Holds shared JSF icons as interface constants, each loaded through IconLoader from a classpath
 * image path when the interface is first initialized.
 */
package com.intellij.jsf.ui;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public interface FacesIcons {
  Icon FACES_FILE_TYPE_ICON = IconLoader.getIcon("/resources/icons/facesFile.png");
  Icon FACES_CONFIG_ICON = IconLoader.getIcon("/resources/icons/facesConfig.png");
  Icon FACELETS_ICON = IconLoader.getIcon("/resources/icons/facelets.png");
  Icon MANAGED_BEAN_ICON = IconLoader.getIcon("/resources/icons/managedBean.png");
  Icon CONVERTER_ICON = IconLoader.getIcon("/resources/icons/converter.png");
  Icon VALIDATOR_ICON = IconLoader.getIcon("/resources/icons/validator.png");
  Icon RENDERER_ICON = IconLoader.getIcon("/resources/icons/renderer.png");
  Icon FACES_GENERAL_ICON = IconLoader.getIcon("/resources/icons/general.png");
  /**
   * Managed properties reuse the generic value image rather than a dedicated one.
   */
  Icon MANAGED_PROPERTY_ICON = IconLoader.getIcon("/resources/icons/genericValue.png");
  Icon COMPONENT_ICON = IconLoader.getIcon("/resources/icons/component.png");
  Icon LISTENER_FOR_ICON = IconLoader.getIcon("/resources/icons/listener.png");

  /**
   * Larger variants live under big_icons and cover seven element kinds; converter, validator,
   * renderer, component and managed bean come in both sizes, while navigation rule and render kit
   * exist only in the large size.
   */
  Icon MANAGED_BEAN_BIG_ICON = IconLoader.getIcon("/resources/icons/big_icons/managedBean.png");
  Icon CONVERTER_BIG_ICON = IconLoader.getIcon("/resources/icons/big_icons/converter.png");
  Icon VALIDATOR_BIG_ICON = IconLoader.getIcon("/resources/icons/big_icons/validator.png");
  Icon NAVIGATION_RULE_BIG_ICON = IconLoader.getIcon("/resources/icons/big_icons/navigationRule.png");
  Icon RENDER_KIT_BIG_ICON = IconLoader.getIcon("/resources/icons/big_icons/renderKit.png");
  Icon RENDERER_BIG_ICON = IconLoader.getIcon("/resources/icons/big_icons/renderer.png");
  Icon COMPONENT_BIG_ICON = IconLoader.getIcon("/resources/icons/big_icons/component.png");

  /**
   * The module icon stands apart from the element icons.
   */
  Icon MODULE_ICON = IconLoader.getIcon("/resources/icons/module.png");

}
