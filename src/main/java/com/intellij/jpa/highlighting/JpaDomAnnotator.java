package com.intellij.jpa.highlighting;

import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomElementsAnnotator;

/**
 * Highlights a persistence.xml file with the checks of the JPA DOM inspection, run once for the
 * file's root element.
 */
public class JpaDomAnnotator implements DomElementsAnnotator {
  public void annotate(final DomElement element, final DomElementAnnotationHolder holder) {
    // Called for every element; acting only on the file element of a persistence.xml runs the
    // checks once per file.
    if (element instanceof DomFileElement && ((DomFileElement)element).getRootElement() instanceof Persistence) {
      //noinspection unchecked
      new JpaDomInspection().checkFileElement((DomFileElement<Persistence>)element, holder);
    }
  }
}
