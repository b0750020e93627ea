// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.beanProperties.BeanProperty.
package com.intellij.psi.impl.beanProperties;

public interface BeanProperty {

  com.intellij.psi.PsiType getPropertyType();

  String getName();

  com.intellij.psi.PsiMethod getMethod();
  javax.swing.Icon ICON = new javax.swing.ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
  /** The bean property a simple getter or setter belongs to. */
  static BeanProperty createBeanProperty(final com.intellij.psi.PsiMethod method) { return new BeanProperty() { public com.intellij.psi.PsiType getPropertyType() { return com.intellij.psi.util.PropertyUtil.getPropertyType(method); } public String getName() { return com.intellij.psi.util.PropertyUtil.getPropertyName(method); } public com.intellij.psi.PsiMethod getMethod() { return method; } }; }
}
