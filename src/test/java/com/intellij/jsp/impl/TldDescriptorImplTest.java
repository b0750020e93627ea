/*
 * Checks how TldDescriptorImpl describes a tag library from its TLD tags: tag and tag-file entries
 * become element descriptors, a tag file whose directive sets dynamic-attributes accepts any
 * attribute, an unclosed @values list gives no enumerated values, and variable entries come back
 * through the tag's extra info. TLD tags are built by the tag helpers from sub element texts and
 * sub tag arrays; the tag file test also builds a JspFileImpl over a file on disk.
 */
package com.intellij.jsp.impl;

import com.intellij.javaee.module.Dom;
import com.intellij.lang.jsp.JspFileViewProviderImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.jsp.JspFileImpl;
import com.intellij.psi.impl.source.jsp.JspImplUtil;
import com.intellij.psi.jsp.BaseJspUtil;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.Function;

import javax.servlet.jsp.tagext.VariableInfo;

import static org.junit.jupiter.api.Assertions.*;

class TldDescriptorImplTest {
  /** A TLD element: the texts of its sub elements by name and its sub tags by name. */
  private static XmlTag tag(Map<String, String> texts, Map<String, XmlTag[]> subTags) {
    // The tag has no containing file.
    return tag(texts, subTags, null);
  }

  /** As above, in the given TLD file. */
  private static XmlTag tag(Map<String, String> texts, Map<String, XmlTag[]> subTags, PsiFile file) {
    // findFirstSubTag gives a tag whose value's trimmed text is the listed text, or null for a
    // name not listed, as for an absent element.
    Function<Object[], Object> first = args -> texts.containsKey(args[0])
      ? Dom.of(XmlTag.class, Map.of("getValue", Dom.of(XmlTagValue.class, Map.of("getTrimmedText", texts.get(args[0]))))) : null;
    // findSubTags gives the listed array, or XmlTag.EMPTY for a name with none, never null.
    Function<Object[], Object> find = args -> subTags.getOrDefault(args[0], XmlTag.EMPTY);
    Function<Object[], Object> containingFile = args -> file;
    return Dom.of(XmlTag.class, Map.of("findFirstSubTag", first, "findSubTags", find, "getContainingFile", containingFile));
  }

  /** The descriptor JspMetaDataContributor registers for taglib elements, as a tag directory's implicit TLD gives it. */
  @Test
  void tagFileEntriesDescribeTags() {
    XmlTag tagFile = tag(Map.of("name", "greeting", "path", "/WEB-INF/tags/greeting.tag"), Map.of());
    XmlTag tagTag = tag(Map.of("name", "out", "tag-class", "a.OutTag"), Map.of());
    XmlTag taglib = tag(Map.of("uri", "urn:jsptagdir:/WEB-INF/tags", "short-name", "tags"),
                        Map.of("tag", new XmlTag[]{tagTag}, "tag-file", new XmlTag[]{tagFile}));
    // init runs before any descriptor is asked for.
    TldDescriptorImpl descriptor = new TldDescriptorImpl();
    descriptor.init(taglib);

    // A tag-file entry gives a TldTagFileDescriptor under its name, a tag entry a
    // TldTagDescriptor.
    assertInstanceOf(TldTagFileDescriptor.class, descriptor.getElementDescriptor("greeting"));
    assertEquals("greeting", descriptor.getElementDescriptor("greeting").getName());
    assertInstanceOf(TldTagDescriptor.class, descriptor.getElementDescriptor("out"));
    // One root descriptor per entry, 2 here.
    assertEquals(2, descriptor.getRootElementsDescriptors(null).length);
  }

  /** A tag file whose tag directive declares dynamic-attributes (box.tag: <jsp:directive.tag dynamic-attributes="rest"/>) takes any attribute. */
  @Test
  void tagFileWithDynamicAttributesTakesAnyAttribute(@TempDir Path dir) throws Exception {
    // The tag file sits at WEB-INF/tags/box.tag, the path the TLD entry below names, and an empty
    // TLD file sits in WEB-INF.
    Files.createDirectories(dir.resolve("WEB-INF/tags"));
    Files.writeString(dir.resolve("WEB-INF/tags/box.tag"), "<jsp:directive.tag dynamic-attributes=\"rest\"/>");
    Files.writeString(dir.resolve("WEB-INF/box.tld"), "");
    // the stand-in host parses no page: the tag file's tree is handed in
    Function<Object[], Object> dynamic = args -> "dynamic-attributes".equals(args[0]) ? "rest" : null;
    // The directive has no children, so nothing is read below it.
    XmlTag directive = Dom.of(XmlTag.class, Map.of("getNamespace", BaseJspUtil.JSP_URI, "getLocalName", "directive.tag",
                                                   "getAttributeValue", dynamic, "getChildren", PsiElement.EMPTY_ARRAY));
    // A one-slot array, since the root tag and the manager's findFile must return the tag file,
    // which is built only after them.
    JspFileImpl[] tagFile = new JspFileImpl[1];
    Function<Object[], Object> inTagFile = args -> tagFile[0];
    XmlTag root = Dom.of(XmlTag.class, Map.of("getNamespace", BaseJspUtil.JSP_URI, "getLocalName", "root",
                                              "getChildren", new PsiElement[]{directive}, "getContainingFile", inTagFile));
    XmlDocument document = Dom.of(XmlDocument.class, Map.of("getRootTag", root, "getChildren", new PsiElement[]{root}));
    PsiManager manager = Dom.of(PsiManager.class, Map.of("findFile", inTagFile));
    // getChildren is overridden so the file's tree is the document above, with the directive under
    // its root.
    tagFile[0] = new JspFileImpl(new JspFileViewProviderImpl(manager, LocalFileSystem.getInstance().findFileByIoFile(dir.resolve("WEB-INF/tags/box.tag").toFile()), true)) {
      public PsiElement[] getChildren() {
        return new PsiElement[]{document};
      }
    };
    // The TLD's manager is the one whose findFile returns the tag file.
    XmlFile tld = Dom.of(XmlFile.class, Map.of("getVirtualFile", LocalFileSystem.getInstance().findFileByIoFile(dir.resolve("WEB-INF/box.tld").toFile()),
                                               "getManager", manager));
    XmlTag tagFileEntry = tag(Map.of("name", "box", "path", "/WEB-INF/tags/box.tag"), Map.of(), tld);
    TldDescriptorImpl descriptor = new TldDescriptorImpl();
    descriptor.init(tag(Map.of("short-name", "tags"), Map.of("tag-file", new XmlTag[]{tagFileEntry})));

    // color is declared nowhere, yet it gets a descriptor because the tag file accepts dynamic
    // attributes.
    assertNotNull(descriptor.getElementDescriptor("box").getAttributeDescriptor("color", null));
    // a PAGE directive added to the tag file (as an import is) is its tag directive
    Function<Object[], Object> child = args -> Dom.of(XmlTag.class, Map.of("getName", args[0]));
    // Asked for a PAGE directive, the tag file creates a tag directive.
    assertEquals("tag", tagFile[0].createDirective(Dom.of(XmlTag.class, Map.of("createChildTag", child)), JspDirectiveKind.PAGE).getName());
  }

  /** An attribute whose description opens a value list ("@values[page,request") and never closes it offers no values. */
  @Test
  void attributeWithAnUnclosedValueListInItsDescriptionOffersNoValues() {
    // The list opens with '[' and never reaches a ']'.
    XmlTag scope = tag(Map.of("name", "scope", "description", "Where the variable lives: @values[page,request"), Map.of());
    XmlTag setTag = tag(Map.of("name", "set"), Map.of("attribute", new XmlTag[]{scope}));
    TldDescriptorImpl descriptor = new TldDescriptorImpl();
    descriptor.init(tag(Map.of("short-name", "c"), Map.of("tag", new XmlTag[]{setTag})));

    // No value list at all, rather than the partial page and request.
    assertNull(descriptor.getElementDescriptor("set").getAttributeDescriptor("scope", null).getEnumeratedValues());
  }

  /** A TLD tag's variable entries reach the page through its extra info, where the page's Java and EL variables read them. */
  @Test
  void tldVariablesComeThroughExtraInfo() {
    // row has a fixed name, class and AT_BEGIN scope.
    XmlTag row = tag(Map.of("name-given", "row", "variable-class", "a.Row", "scope", "AT_BEGIN"), Map.of());
    // item takes its name from the tag's var attribute, with no class or scope given.
    XmlTag item = tag(Map.of("name-from-attribute", "var"), Map.of());
    XmlTag iterateTag = tag(Map.of("name", "iterate"), Map.of("variable", new XmlTag[]{row, item}));
    TldDescriptorImpl descriptor = new TldDescriptorImpl();
    descriptor.init(tag(Map.of("short-name", "it"), Map.of("tag", new XmlTag[]{iterateTag})));
    JspElementDescriptorEx iterate = (JspElementDescriptorEx)descriptor.getElementDescriptor("iterate");

    // the page's tag <it:iterate var="item">
    Function<Object[], Object> value = args -> "var".equals(args[0]) ? "item" : null;
    // The page's tag has var set to item; getAttributeValue answers null for every other name.
    XmlTag used = Dom.of(XmlTag.class, Map.of("getAttributes", new XmlAttribute[]{Dom.of(XmlAttribute.class, Map.of("getName", "var"))},
                                              "getAttributeValue", value));
    // The tag data is built from the page's tag, and the extra info turns each variable entry into
    // a VariableInfo in entry order.
    VariableInfo[] info = iterate.getExtraInfo(null).getVariableInfo(JspImplUtil.getTagData(used));
    assertEquals("row", info[0].getVarName());
    assertEquals("a.Row", info[0].getClassName());
    assertEquals(VariableInfo.AT_BEGIN, info[0].getScope());
    assertEquals("item", info[1].getVarName());
    // Without variable-class and scope the defaults are java.lang.Object and NESTED.
    assertEquals("java.lang.Object", info[1].getClassName());
    assertEquals(VariableInfo.NESTED, info[1].getScope());
    // without the attribute that names it, the variable is left out
    assertNull(iterate.getExtraInfo(null).getVariableInfo(JspImplUtil.getTagData(Dom.of(XmlTag.class, Map.of("getAttributes", XmlAttribute.EMPTY_ARRAY))))[1]);
  }
}
