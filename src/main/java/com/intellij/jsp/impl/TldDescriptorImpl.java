/*
 * Builds a tag library descriptor from a TLD root tag or document: init reads the uri and short
 * name at once, while the tag and function maps are built lazily on first use and dropped on each
 * init. Maps keep first-seen order, and a later entry with the same name replaces the earlier
 * one's value in its original position. Tag entries are put before tag-file entries, so a tag file
 * wins a name clash with a tag.
 */
package com.intellij.jsp.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.xml.XmlElementDescriptor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Describes a tag library from its TLD: URI, short name (the default prefix), tags and EL functions.
 */
public class TldDescriptorImpl implements TldDescriptor {
  /**
   * TLD values live in child elements, e.g. a uri element inside the taglib element, so the
   * sub-tag accessor is used.
   */
  private static final CustomTagSupportUtil.ValueAccessor ACCESSOR = CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR;

  private XmlFile myFile;
  private XmlTag myTag;
  private String myUri;
  private String myShortName;
  private Map<String, XmlElementDescriptor> myTags;
  private Map<String, FunctionDescriptorImpl> myFunctions;

  public void init(PsiElement element) {
    // A document is replaced by its root tag; any other element must be an XmlTag or the cast
    // fails. A null root leaves uri and short name null and both maps empty.
    myTag = element instanceof XmlDocument ? ((XmlDocument)element).getRootTag() : (XmlTag)element;
    PsiFile file = element.getContainingFile();
    myFile = file instanceof XmlFile ? (XmlFile)file : null;
    myUri = myTag == null ? null : ACCESSOR.getValue(myTag, "uri");
    // Both spellings of the short name element are accepted.
    myShortName = myTag == null ? null : ACCESSOR.getValue(myTag, "short-name");
    // short-name wins when both are present; shortname is read only when short-name is missing.
    if (myShortName == null && myTag != null) myShortName = ACCESSOR.getValue(myTag, "shortname");
    // Clearing the caches makes a re-init rebuild tags and functions from the new root tag on next
    // use.
    myTags = null;
    myFunctions = null;
  }

  /**
   * Protected hook called for each tag entry by doBuildDeclarationsMap; the result must give a
   * name to be registered.
   */
  protected JspElementDescriptor createTagDescriptor(XmlTag tag) {
    TldTagDescriptorImpl descriptor = new TldTagDescriptorImpl();
    descriptor.init(tag);
    return descriptor;
  }

  /** Puts a descriptor for each tag the library element declares (by a tag or a tag-file entry), by tag name. */
  protected void doBuildDeclarationsMap(XmlTag tag, Map<String, XmlElementDescriptor> ret) {
    for (XmlTag tagTag : tag.findSubTags("tag")) {
      JspElementDescriptor descriptor = createTagDescriptor(tagTag);
      // Entries without a name are skipped; a duplicate name overwrites the earlier descriptor.
      if (descriptor.getName() != null) ret.put(descriptor.getName(), descriptor);
    }
    for (XmlTag tagFileTag : tag.findSubTags("tag-file")) {
      TldTagFileDescriptorImpl descriptor = new TldTagFileDescriptorImpl();
      descriptor.init(tagFileTag);
      // Put after all tag entries, so a tag file named like a tag replaces it.
      if (descriptor.getName() != null) ret.put(descriptor.getName(), descriptor);
    }
  }

  /** Puts a descriptor for each EL function the library element declares, by function name. */
  protected void doBuildFunctionMap(XmlTag tag, Map<String, FunctionDescriptorImpl> ret) {
    for (XmlTag functionTag : tag.findSubTags("function")) {
      FunctionDescriptorImpl descriptor = new FunctionDescriptorImpl();
      descriptor.init(functionTag);
      if (descriptor.getName() != null) ret.put(descriptor.getName(), descriptor);
    }
  }

  private Map<String, XmlElementDescriptor> getTags() {
    // Built once and cached until the next init; without a root tag the map stays empty but
    // non-null, so lookups give null.
    if (myTags == null) {
      Map<String, XmlElementDescriptor> tags = new LinkedHashMap<String, XmlElementDescriptor>();
      if (myTag != null) doBuildDeclarationsMap(myTag, tags);
      myTags = tags;
    }
    return myTags;
  }

  private Map<String, FunctionDescriptorImpl> getFunctions() {
    if (myFunctions == null) {
      Map<String, FunctionDescriptorImpl> functions = new LinkedHashMap<String, FunctionDescriptorImpl>();
      if (myTag != null) doBuildFunctionMap(myTag, functions);
      myFunctions = functions;
    }
    return myFunctions;
  }

  public XmlElementDescriptor getElementDescriptor(XmlTag tag) {
    // Keyed by local name, so the prefix a page binds to the library does not affect the lookup.
    return getTags().get(tag.getLocalName());
  }

  public XmlElementDescriptor getElementDescriptor(String localName) {
    return getTags().get(localName);
  }

  public XmlElementDescriptor[] getRootElementsDescriptors(XmlDocument document) {
    // Every declared tag, in first-seen order, may be a root element.
    return getTags().values().toArray(new XmlElementDescriptor[getTags().size()]);
  }

  public XmlFile getDescriptorFile() {
    return myFile;
  }

  public XmlFile getDeclarationFile() {
    return myFile;
  }

  public String getDefaultPrefix() {
    return myShortName;
  }

  public String getUri() {
    return myUri;
  }

  public String[] getFunctionNames() {
    // Names come in first-seen order of the function entries.
    return ArrayUtil.toStringArray(getFunctions().keySet());
  }

  public FunctionDescriptor getFunctionDescriptor(String name) {
    return getFunctions().get(name);
  }

  public int getFunctionsCount() {
    return getFunctions().size();
  }

  public PsiElement getDeclaration() {
    return myTag;
  }

  public String getName(PsiElement context) {
    return getName();
  }

  public String getName() {
    // The uri doubles as the namespace name; it is null when the TLD has no uri element.
    return myUri;
  }

  public Object[] getDependences() {
    return myFile == null ? ArrayUtil.EMPTY_OBJECT_ARRAY : new Object[]{myFile};
  }
}
