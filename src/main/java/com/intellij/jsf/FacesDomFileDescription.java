package com.intellij.jsf;

import com.intellij.jsf.highlighting.xml.FacesElementsAnnotator;
import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.classChoosers.ManagedBeanTypeChooser;
import com.intellij.jsf.model.xml.classChoosers.ManagedPropertyTypeChooser;
import com.intellij.jsf.model.xml.managedBeans.ManagedBean;
import com.intellij.jsf.model.xml.managedBeans.ManagedProperty;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.ListItem;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.ListItemImpl;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.ValuableProperty;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.ValuablePropertyImpl;
import com.intellij.jsf.ui.FacesIcons;
import com.intellij.util.xml.DomFileDescription;
import com.intellij.util.xml.highlighting.DomElementsAnnotator;

import javax.swing.Icon;

/**
 * Describes faces-config XML files, whose root element is mapped to the FacesConfig DOM interface.
 */
public class FacesDomFileDescription extends DomFileDescription<FacesConfig> {
  public FacesDomFileDescription() {
    super(FacesConfig.class, "faces-config");
  }

  public Icon getFileIcon(int flags) {
    return FacesIcons.FACES_CONFIG_ICON;
  }

  /**
   * Type choosers let managed-bean and managed-property elements resolve to a more specific DOM
   * subtype depending on their content; the implementations of a list entry and of a valued managed
   * property tell a null-value from a value.
   */
  protected void initializeFileDescription() {
    registerTypeChooser(ManagedBean.class, new ManagedBeanTypeChooser());
    registerTypeChooser(ManagedProperty.class, new ManagedPropertyTypeChooser());
    registerImplementation(ListItem.class, ListItemImpl.class);
    registerImplementation(ValuableProperty.class, ValuablePropertyImpl.class);
  }

  public DomElementsAnnotator createAnnotator() {
    return new FacesElementsAnnotator();
  }
}
