/*
 * Listener element under the CommonListener view, with descriptions and the listener class read as
 * a PsiClass.
 */
package com.intellij.javaee.model.xml;

import com.intellij.javaee.model.CommonListener;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;

public interface Listener extends DescriptionOwner, CommonListener {
  GenericDomValue<PsiClass> getListenerClass();
}
