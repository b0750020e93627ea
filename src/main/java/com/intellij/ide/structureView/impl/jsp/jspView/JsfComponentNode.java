/*
 * Structure-view node for a JSF component tag. Its label joins the tag's id, or "jsf" when the id
 * is missing or blank, with the tag's local name, and a binding attribute becomes the location
 * text.
 */
package com.intellij.ide.structureView.impl.jsp.jspView;

import com.intellij.ide.structureView.impl.xml.XmlTagTreeElement;
import com.intellij.openapi.util.IconLoader;
import com.intellij.psi.xml.XmlTag;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;

public class JsfComponentNode extends XmlTagTreeElement {
  public JsfComponentNode(XmlTag tag) {
    super(tag);
  }

  @NonNls
  public String getPresentableText() {
    final String id = getElement().getAttributeValue("id");
    // A tag with id="form1" and local name "form" gives "form1:form"; an id of only spaces gives
    // "jsf:form".
    return (id != null && id.trim().length() > 0 ? id : "jsf") + ":" + getElement().getLocalName();
  }

  public String getLocationString() {
    final String binding = getElement().getAttributeValue("binding");
    return binding == null? "" : "binding=\"" + binding + "\"";
  }

  public Icon getIcon(final boolean open) {
    return IconLoader.getIcon("/nodes/jsf/component.png");
  }
}
