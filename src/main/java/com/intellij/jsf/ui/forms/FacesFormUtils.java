/*
 * Sets a caption component's text and icon from a DOM element's presentation, producing text such
 * as Bean: "myBean" from the type name and quoted element name.
 */
package com.intellij.jsf.ui.forms;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ElementPresentation;
import com.intellij.util.xml.ui.CaptionComponent;

import javax.swing.Icon;

public class FacesFormUtils
{
	public static void updateCaption(CaptionComponent caption, DomElement domElement)
	{
		// A null element leaves the caption as it is.
		if(domElement == null) return;
		updateCaption(caption, domElement.getPresentation());
	}

  public static void updateCaption(CaptionComponent caption, ElementPresentation presentation) {
    updateCaption(caption, presentation.getTypeName(), presentation.getElementName(), presentation.getIcon());
  }

  public static void updateCaption(CaptionComponent caption, String typeName, String elementName, Icon icon) {
    // A null element name gives empty quotes, e.g. Bean: "".
    caption.setText(typeName + ": \"" + (elementName == null? "" : elementName) + "\"");
    caption.setIcon(icon);
  }
}
