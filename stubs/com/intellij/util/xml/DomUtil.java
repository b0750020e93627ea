// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.DomUtil.
package com.intellij.util.xml;

public class DomUtil {
  public static com.intellij.psi.xml.XmlFile getFile(DomElement element) {
    final com.intellij.psi.xml.XmlElement xml = element.getXmlElement();
    final com.intellij.psi.PsiFile file = xml == null ? null : xml.getContainingFile();
    return file instanceof com.intellij.psi.xml.XmlFile ? (com.intellij.psi.xml.XmlFile)file : null;
  }

  public static boolean hasXml(DomElement element) {
    return element != null && element.getXmlElement() != null;
  }

  public static <T> T getParentOfType(DomElement element, Class<T> requiredClass, boolean strict) {
    DomElement current = strict && element != null ? element.getParent() : element;
    while (current != null) {
      if (requiredClass.isInstance(current)) return requiredClass.cast(current);
      current = current.getParent();
    }
    return null;
  }
  public static <T extends DomElement> DomFileElement<T> getFileElement(DomElement element) {
    return element == null ? null : (DomFileElement<T>)element.getRoot();
  }

  /**
   * Returns the element as is; the host maps an element of a copied file back to the original's.
   */
  public static <T extends DomElement> T getOriginalElement(T element) {
    return element;
  }

  public static com.intellij.psi.xml.XmlElement getValueElement(GenericDomValue<?> value) {
    return value.getXmlElement();
  }
  public static DomElement getRoot(DomElement element) { DomElement root = element; while (root != null && root.getParent() != null && !(root.getParent() instanceof DomFileElement)) root = root.getParent(); return root; }
}
