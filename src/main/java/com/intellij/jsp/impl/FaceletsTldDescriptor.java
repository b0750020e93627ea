/*
 * Reads Facelets tag library files. Tag declarations become FaceletsTagDescriptor instances. There
 * is no default prefix, and validation does nothing. When building the declaration or function map
 * from the given tag finds nothing, and the library declares one of two known JSTL library
 * classes, a related XML file is located. The map is then built a second time from that file's
 * root tag. Cached results depend on Java structure changes and on the descriptor file.
 */
package com.intellij.jsp.impl;

import com.intellij.codeInsight.daemon.Validator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.util.XmlUtil;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class FaceletsTldDescriptor extends TldDescriptorImpl {

  protected JspElementDescriptor createTagDescriptor(XmlTag tag) {
    return new FaceletsTagDescriptor(tag);
  }

  public String getDefaultPrefix() {
    return null;
  }

  public void validate(JspValidationContext context, final Validator.ValidationHost host) {
  }

  @Override
  protected void doBuildDeclarationsMap(final XmlTag tag, final Map<String, XmlElementDescriptor> ret) {
    super.doBuildDeclarationsMap(tag, ret);
    // Fallback happens only if the first pass left the map empty. Any entry found in the tag
    // itself suppresses the related file.
    if (ret.size() == 0) {
      final XmlFile xmlFile = findRelatedDescriptorFile(tag);
      if (xmlFile != null) {
        final XmlDocument document = xmlFile.getDocument();
        assert document != null;
        super.doBuildDeclarationsMap(document.getRootTag(), ret);
      }
    }
  }

  public Object[] getDependences() {
    // Tying results to the Java structure count makes them recompute when classes change, not only
    // when the descriptor file is edited.
    return new Object[]{PsiModificationTracker.JAVA_STRUCTURE_MODIFICATION_COUNT, getDescriptorFile()};
  }

  @Nullable
  private XmlFile findRelatedDescriptorFile(final PsiElement context) {
    // "library-class" is read from this descriptor's own declaration. The context element is used
    // only to resolve the file lookup from its containing file.
    final XmlTag libraryClazzTag = ((XmlTag)getDeclaration()).findFirstSubTag("library-class");
    if (libraryClazzTag != null) {
      final String trimmedText = libraryClazzTag.getValue().getTrimmedText();
      // An exact match on the trimmed text is required. Any other library class, or a missing tag,
      // returns null.
      if ("com.sun.facelets.tag.jstl.fn.JstlFnLibrary".equals(trimmedText) ||
          "com.sun.facelets.tag.jstl.core.JstlCoreLibrary".equals(trimmedText)) {
        return XmlUtil.findXmlFile(context.getContainingFile(), trimmedText);
      }
    }
    return null;
  }

  @Override
  protected void doBuildFunctionMap(final XmlTag tag, final Map<String, FunctionDescriptorImpl> ret) {
    super.doBuildFunctionMap(tag, ret);
    // Same fallback as the declaration map, applied to function declarations.
    if (ret.size() == 0) {
      final XmlFile xmlFile = findRelatedDescriptorFile(tag);
      if (xmlFile != null) {
        final XmlDocument document = xmlFile.getDocument();
        assert document != null;
        super.doBuildFunctionMap(document.getRootTag(), ret);
      }
    }
  }
}
