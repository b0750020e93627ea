/*
 * Generation provider that puts each new element directly under the faces-config root of the file
 * being edited.
 */
package com.intellij.jsf.ui.actions;

import com.intellij.jsf.utils.FacesConfigUtils;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.actions.generate.AbstractDomGenerateProvider;

public class JsfGenerateElementProvider extends AbstractDomGenerateProvider {
  public JsfGenerateElementProvider(final String description, final Class<? extends DomElement> childElementClass, final String mappingId) {
    super(description, childElementClass, mappingId);
  }

  protected DomElement getParentDomElement(final Project project, final Editor editor, final PsiFile file) {
    // Casts the file to XmlFile, so it must be given an XML file; FacesCodeInsightGenerateAction
    // checks this in isValidForFile.
    return FacesConfigUtils.getFacesConfig((XmlFile)file);
  }
}
