// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.SpringUtils.
package com.intellij.spring.model;

import com.intellij.psi.PsiDirectory;
import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.model.xml.CommonSpringBean;
import com.intellij.spring.model.xml.beans.SpringPropertyDefinition;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;

public class SpringUtils {
  /**
   * Creates an application context file from the template; the stand-in has no templates.
   */
  public static XmlFile createSpringApplicationContextFile(String fileName, PsiDirectory directory) {
    return null;
  }

  public static SpringPropertyDefinition findPropertyByName(CommonSpringBean bean, String propertyName) {
    return null;
  }

  /**
   * @return whether value is the property propertyName of a bean of one of the classes
   */
  public static boolean isSpecificProperty(GenericDomValue value, String propertyName, String... classNames) {
    return false;
  }

  public static void navigate(DomElement element) {
  }
}
