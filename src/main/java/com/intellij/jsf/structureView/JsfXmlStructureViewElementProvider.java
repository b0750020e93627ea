/*
 * Supplies the XML structure view with a JSF component node for each tag that
 * JsfCommonUtils.isFacesComponentTag accepts.
 */
package com.intellij.jsf.structureView;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.impl.jsp.jspView.JsfComponentNode;
import com.intellij.ide.structureView.xml.XmlStructureViewElementProvider;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfXmlStructureViewElementProvider implements XmlStructureViewElementProvider {

  @Nullable
  public StructureViewTreeElement createCustomXmlTagTreeElement(@NotNull XmlTag tag) {
    if (JsfCommonUtils.isFacesComponentTag(tag)) {
      return new JsfComponentNode(tag);
    }
    // Any other tag gets null, meaning this provider adds no custom element for it.
    return null;
  }

}
