/*
 * Supplies references for attribute values in JSP and tag-file markup. getReferencesByElement
 * looks at the attribute's local name, its tag's local name and namespace, and the tag's directive
 * kind, and returns at most one reference built from a nested class. Each nested reference
 * resolves by feeding candidates to a processor that stops at the first name match, and builds
 * completion variants by walking the same candidates without stopping. Candidates come from tag
 * descriptors, from tags that precede the value in scope, from directive tags of the JSP file and
 * its includes, or from EL variables in scope. VariableOrSelfReference builds on
 * VariableReference, which builds on BeanReference, while ExternalAttributeReference and
 * NameFromAttributeReference build on FragmentReference.
 */
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.jsp.impl.JspElementDescriptor;
import com.intellij.jsp.impl.JspElementDescriptorEx;
import com.intellij.lang.properties.IProperty;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.source.jsp.el.impl.ELElementProcessor;
import com.intellij.psi.impl.source.jsp.el.impl.ELResolveUtil;
import com.intellij.psi.impl.source.jsp.el.impl.JspElVariablesProvider;
import com.intellij.psi.impl.source.jsp.jspXml.JspXmlRootTag;
import com.intellij.psi.jsp.BaseJspUtil;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.meta.PsiMetaOwner;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.Processor;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.impl.schema.AnyXmlAttributeDescriptor;
import com.intellij.xml.util.XmlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no instance state; each call to getReferencesByElement builds fresh reference objects for
 * the given value.
 */
public class JspReferencesProvider extends PsiReferenceProvider {
  @NonNls private static final String ATTRIBUTE_TAG_NAME = "attribute";
  @NonNls private static final String ELEMENT_TAG_NAME = "element";
  /**
   * Protected; the dispatch below, AttributeReference and FragmentReference.getName all match on
   * this same attribute name.
   */
  @NonNls protected static final String NAME_ATTR_NAME = "name";

  /**
   * Reference from the name value of an element tag to an element descriptor's declaration. It is
   * soft, so a name with no matching descriptor is not reported as unresolved.
   */
  private static class TagReference extends BasicAttributeValueReference{
    public TagReference(PsiElement tagAttrValue) {
      super(tagAttrValue);
    }

    /**
     * Feeds candidate element descriptors to the processor and stops as soon as it returns false.
     * The prefix of the value text picks the source. If the enclosing tag's parent tag uses that
     * same prefix, the parent's allowed child elements are used. Otherwise the root elements of
     * the namespace bound to the prefix are used.
     */
    private void processElements(Processor<XmlElementDescriptor> processor) {
      XmlTag tag = PsiTreeUtil.getParentOfType( myElement, XmlTag.class );
      PsiElement parent = tag.getParent();
      // For the text "x:item" the prefix is "x"; resolve later compares only the local part,
      // "item".
      String prefix = XmlUtil.findPrefixByQualifiedName(getCanonicalText());

      if (parent instanceof XmlTag && prefix.equals(((XmlTag) parent).getNamespacePrefix())) {
        XmlElementDescriptor descriptor = ((XmlTag) parent).getDescriptor();

        if (descriptor != null) {
          for(XmlElementDescriptor d:descriptor.getElementsDescriptors((XmlTag) parent)) {
            if (!processor.process(d)) return;
          }
        }
      } else {
        XmlNSDescriptor nsDescriptor = tag.getNSDescriptor(
          tag.getNamespaceByPrefix(prefix), true
        );
        // When the prefix's namespace has no descriptor, the XHTML namespace descriptor is tried
        // instead.
        if (nsDescriptor == null) nsDescriptor = tag.getNSDescriptor(
          "http://www.w3.org/1999/xhtml", true
        );

        if ( nsDescriptor != null ) {
          // Root descriptors are asked for the containing file's document; the cast assumes the
          // file is an XmlFile.
          XmlElementDescriptor[] rootElementsDescriptors = nsDescriptor.getRootElementsDescriptors(
            ((XmlFile)tag.getContainingFile()).getDocument()
          );
          for(XmlElementDescriptor d:rootElementsDescriptors) {
            if (!processor.process(d)) return;
          }
        }
      }
    }

    @Nullable
    public PsiElement resolve() {
      // The one-element array lets the anonymous processor hand its match back to this method.
      final PsiElement[] result = new PsiElement[1];

      processElements(new Processor<XmlElementDescriptor>() {
        // Only the local part of the text is compared with each descriptor's name. The first match
        // supplies the declaration, and the walk then stops.
        final String elementName = XmlUtil.findLocalNameByQualifiedName(getCanonicalText());

        public boolean process(XmlElementDescriptor xmlElementDescriptor) {
          if (xmlElementDescriptor.getName().equals( elementName )) {
            result[0] = xmlElementDescriptor.getDeclaration();
            return false;
          }
          return true;
        }
      });
      return result[0];
    }

    @NotNull
    public Object[] getVariants() {
      // Every descriptor from the walk is kept, because this processor never returns false; the
      // descriptors themselves are the variants.
      final ArrayList<XmlElementDescriptor> variants = new ArrayList<XmlElementDescriptor>(3);

      processElements(new Processor<XmlElementDescriptor>() {
        public boolean process(XmlElementDescriptor xmlElementDescriptor) {
          variants.add(xmlElementDescriptor);
          return true;
        }
      });

      return ArrayUtil.toObjectArray(variants);
    }

    public boolean isSoft(){
      return true;
    }
  }

  /**
   * Reference from the name value of an attribute tag nested in an element tag to one of that
   * element's attribute descriptors.
   */
  private static class AttributeReference extends BasicAttributeValueReference{
    public AttributeReference(PsiElement tagAttrValue) {
      super(tagAttrValue);
    }

    /**
     * Returns the name value of the parent tag only when that tag's local name is "element", it
     * has a name attribute, and the value holds no OuterLanguageElement. Otherwise it returns
     * null, and no candidates exist.
     */
    @Nullable
    private static XmlAttributeValue getElementName(XmlTag tag) {
      PsiElement parent = tag.getParent();
      if (parent instanceof XmlTag && ELEMENT_TAG_NAME.equals(((XmlTag)parent).getLocalName()) ){
        XmlTag grandParentTag = (XmlTag)parent;
        if (grandParentTag.getAttributeValue(NAME_ATTR_NAME) != null){
          XmlAttributeValue value = grandParentTag.getAttribute(NAME_ATTR_NAME).getValueElement();
          if (PsiTreeUtil.findChildOfType(value,OuterLanguageElement.class) == null) return value;
        }
      }
      return null;
    }

    /**
     * Resolves the element tag's name value through its first reference. If the target's metadata
     * is an XmlElementDescriptor, its attribute descriptors go to the processor. When any link in
     * that chain is missing the processor is never called, so resolve gives null and getVariants
     * gives an empty array.
     */
    private void processElements(Processor<XmlAttributeDescriptor> processor) {
      XmlTag tag = PsiTreeUtil.getParentOfType( myElement, XmlTag.class );
      XmlAttributeValue value = getElementName(tag);
      if (value == null) return;

      final PsiReference[] references = value.getReferences();
      if(references.length>0) {
        final PsiElement psiElement = references[0].resolve();
        if (psiElement instanceof PsiMetaOwner) {
          PsiMetaData metaData = ((PsiMetaOwner)psiElement).getMetaData();
          if (metaData instanceof XmlElementDescriptor) {
            // The attribute descriptors are requested in the context of the attribute tag itself,
            // not the element tag.
            for(XmlAttributeDescriptor d:((XmlElementDescriptor)metaData).getAttributesDescriptors(tag)) {
              if (!processor.process(d)) return;
            }
          }
        }
      }
    }

    @Nullable
    public PsiElement resolve() {
      final PsiElement[] result = new PsiElement[1];

      processElements(new Processor<XmlAttributeDescriptor>() {
        // Unlike TagReference, this compares the full text of the value with each descriptor name.
        final String elementName = getCanonicalText();

        public boolean process(XmlAttributeDescriptor descriptor) {
          if (descriptor.getName().equals( elementName )) {
            result[0] = descriptor.getDeclaration();
            return false;
          }
          return true;
        }
      });
      return result[0];
    }

    @NotNull
    public Object[] getVariants() {
      final ArrayList<XmlAttributeDescriptor> variants = new ArrayList<XmlAttributeDescriptor>(3);

      processElements(new Processor<XmlAttributeDescriptor>() {
        public boolean process(XmlAttributeDescriptor descriptor) {
          variants.add(descriptor);
          return true;
        }
      });

      return ArrayUtil.toObjectArray(variants);
    }

    /**
     * Hard only when the enclosing element's name value is usable. With a known element, a name
     * that matches none of its attributes is reported. Without one, the name is left unreported.
     */
    public boolean isSoft() {
      return
          getElementName(
            PsiTreeUtil.getParentOfType( myElement, XmlTag.class )
          ) == null;
    }
  }

  /**
   * Reference on the id of a useBean or define tag. It resolves to the EL implicit variable that
   * this tag declares under the same name.
   */
  public static class BeanVarSelfReference extends AttributeValueSelfReference{
    public BeanVarSelfReference(final PsiElement tagAttrValue) {
      super(tagAttrValue);
    }

    @Nullable
    public PsiElement resolve() {
      // The value's parent is the attribute and its grandparent is the declaring tag; the cast
      // assumes that shape.
      final PsiElement element = myElement.getParent().getParent();
      final List<JspImplicitVariable> list = ELResolveUtil.createOrGetVariables((XmlTag)element, JspElVariablesProvider.DEFAULT_JSP_VAR_TYPE_PROVIDER);

      // A null list means the tag declares no variables, and resolve returns null.
      if (list != null) {
        final String toSearch = getCanonicalText();

        for (JspImplicitVariable var : list) {
          if (toSearch.equals(var.getName())) return var;
        }
      }

      return null;
    }
  }

  /**
   * Reference on var or varStatus attributes. It first looks for an earlier declaring tag, and
   * otherwise treats the value as its own declaration.
   */
  static class VariableOrSelfReference extends VariableReference{
    /**
     * True for var and false for varStatus. A varStatus value never searches EL scope and resolves
     * to itself when no earlier tag matches.
     */
    private final boolean myVar;

    public VariableOrSelfReference(final PsiElement tagAttrValue, boolean var) {
      super(tagAttrValue);
      myVar = var;
    }

    @Nullable
    public PsiElement resolve() {
      // An earlier tag found by the inherited walk takes priority; because isTagResult is true,
      // that result is the tag itself.
      final PsiElement psiElement = super.resolve();
      if (psiElement != null) return psiElement;

      if (!myVar) return getElement();

      final XmlTag tag = PsiTreeUtil.getParentOfType(getElement(), XmlTag.class);
      final String name = getCanonicalText();
      final Ref<PsiElement> result = new Ref<PsiElement>();

      // Walks the EL variables visible from the tag, using the attribute as context. The processor
      // ignores namespace prefixes, methods and properties, and stops at the first variable with
      // the same name.
      ELResolveUtil.walkFromContext(
        tag,
        new ELElementProcessor() {
          public boolean processNSPrefix(String nsPrefix) {
            return true;
          }

          public boolean processVariable(PsiVariable var) {
            if (var instanceof JspImplicitVariable) {
              final PsiElement declaration = ((JspImplicitVariable)var).getDeclaration();
              // Skips the variable that this very value declares, so the walk can reach another
              // declaration of the same name instead of landing on itself.
              if (declaration == getElement()) return true;
            }

            if (name.equals(var.getName())) {
              result.set(var);
              return false;
            }
            return true;
          }

          public boolean processMethod(PsiMethod method) {
            return true;
          }

          public boolean processProperty(IProperty property) {
            return true;
          }

          public void setSubstitutor(PsiSubstitutor substitutor) {
          }

          public String getNameHint() {
            return name;
          }
        },
        JspElVariablesProvider.DEFAULT_JSP_VAR_TYPE_PROVIDER,
        getElement().getParent()
      );

      // Falls back to the value itself, so a var with no other declaration still resolves.
      return result.get() == null ? getElement():result.get();
    }

    /**
     * Matches by declared text rather than identity. An implicit variable declared by an attribute
     * value, or a bare attribute value, matches when its text equals the text of this reference's
     * resolve result. For example, two tags with var="x" refer to each other because both values
     * read "x". Any other pair is left to areElementsEquivalent.
     */
    public boolean isReferenceTo(final PsiElement element) {
      PsiElement element2 = resolve();

      if (element instanceof JspImplicitVariable &&
          (((JspImplicitVariable)element).getDeclaration() instanceof XmlAttributeValue) &&
          (element2 instanceof XmlAttributeValue)
         ) {

        return ((XmlAttributeValue)((JspImplicitVariable)element).getDeclaration()).getValue().equals(
          ((XmlAttributeValue)element2).getValue()
        );
      }
      else if (element instanceof XmlAttributeValue &&
               (element2 instanceof XmlAttributeValue) ) {
        return ((XmlAttributeValue)element).getValue().equals(
          ((XmlAttributeValue)element2).getValue()
        );
      }

      return myElement.getManager().areElementsEquivalent(element,element2);
    }
  }

  /**
   * Bean lookup widened to tags that carry name-given and to variable directives. It resolves to
   * the declaring tag rather than following the key value's own references.
   */
  static class VariableReference extends BeanReference{
    public VariableReference(PsiElement tagAttrValue) {
      super(tagAttrValue);
    }

    protected boolean isTagResult() {
      return true;
    }

    /**
     * Accepts useBean and define tags as before, plus any tag that has a name-given attribute.
     */
    protected boolean isAcceptableTagType(XmlTag subTag) {
      return super.isAcceptableTagType(subTag) ||
             subTag.getAttributeValue("name-given") != null;
    }

    /**
     * The key is id when present and name-given otherwise. getKeyAttributeValue mirrors this
     * choice, so matching and the returned element agree.
     */
    protected XmlAttribute getKeyAttribute(XmlTag tag) {
      XmlAttribute keyAttribute = super.getKeyAttribute(tag);
      if (keyAttribute == null) keyAttribute = tag.getAttribute("name-given");
      return keyAttribute;
    }

    protected String getKeyAttributeValue(XmlTag tag) {
      String keyValue = super.getKeyAttributeValue(tag);
      if (keyValue == null) keyValue = tag.getAttributeValue("name-given");
      return keyValue;
    }

    /**
     * Runs the inherited walk over the file's elements and its includes first. It then visits the
     * file's variable directive tags, stopping at the first tag the processor declines.
     */
    protected void processEmptyContext(PsiFile containingFile, final PsiElementProcessor<XmlTag> processor) {
      super.processEmptyContext(containingFile, processor);

      final XmlTag[] directiveTags = JspPsiUtil.getJspFile(containingFile).getDirectiveTags(JspDirectiveKind.VARIABLE, true);
      for(XmlTag tag:directiveTags) {
        if (!processor.execute(tag)) return;
      }
    }
  }

  /**
   * Hard reference for the scope attribute of JSTL tags; the value must be one of the four scope
   * names.
   */
  static class RequestReference extends BasicAttributeValueReference {
    private static final String[] REQUEST_TYPES = new String[] {"request", "page", "session", "application"};

    static {
      // binarySearch in resolve needs a sorted array. After sorting, the order is application,
      // page, request, session.
      Arrays.sort(REQUEST_TYPES);
    }

    public RequestReference(PsiElement tagAttrValue) {
      super(tagAttrValue);
    }

    @Nullable
    public PsiElement resolve() {
      final String text = getCanonicalText();
      // A known scope resolves to the value itself. Any other text, empty included, gives null
      // and, since the reference is hard, is reported.
      return Arrays.binarySearch(REQUEST_TYPES,text) >= 0 ? myElement : null;
    }

    @NotNull
    public Object[] getVariants() {
      // Returns the shared sorted array itself, not a copy.
      return REQUEST_TYPES;
    }

    public boolean isSoft() {
      return false;
    }
  }

  /**
   * Resolves a name against useBean tags in the JSP namespace and against define tags that come
   * before the referring tag, matching on their id.
   */
  static class BeanReference extends BasicAttributeValueReference{
    public BeanReference(PsiElement tagAttrValue) {
      super(tagAttrValue);
    }

    /**
     * Walks backwards through scope: first the parent tag, then the parent's children that come
     * before tag, then one level up with parent as the new tag. At the JSP XML root it hands over
     * to processEmptyContext. Every ending path returns false, so the result only stops the
     * recursion. Example: for <a><b/><c><d/></c></a>, starting from d it visits c, then a, then b,
     * then a's parent.
     */
    private boolean processTagsWithId(PsiElement parent, XmlTag tag, PsiElementProcessor<XmlTag> processor) {
      if (parent instanceof XmlTag) {
        final XmlTag parentTag = (XmlTag)parent;
        if (!processor.execute(parentTag)) return false;

        final XmlTag[] subTags = parentTag.getSubTags();

        for(XmlTag subTag:subTags) {
          // The loop ends at tag itself, so only earlier siblings are visited here; later siblings
          // are not.
          if (subTag == tag) break;
          if (!processor.execute(subTag)) return false;
        }
        // At the root tag, the whole-file walk replaces any further climb; a root with no
        // containing file simply stops.
        if (parent instanceof JspXmlRootTag) {
          final PsiFile containingFile = parent.getContainingFile();
          if (containingFile == null) return false;
          processEmptyContext(containingFile,processor);
          return false;
        }
        return processTagsWithId(parentTag.getParent(), parentTag, processor);
      }
      return false;
    }

    /**
     * Visits every XML element of the JSP file and of each file it includes, recursively. The file
     * processor always returns true, so every included file is entered.
     */
    protected void processEmptyContext(final PsiFile containingFile, final PsiElementProcessor<XmlTag> processor) {
      JspUtil.visitAllIncludedFilesRecursively(JspPsiUtil.getJspFile(containingFile),
        new Processor<JspFile>() {
          public boolean process(JspFile jspFile) {
            XmlUtil.processXmlElements(jspFile,processor,true);
            return true;
          }
        },true
      );
    }

    /**
     * A tag matches when it is of an accepted kind and its key value equals beanId; a tag with no
     * key value never matches.
     */
    protected boolean checkOneTag(XmlTag subTag, String beanId) {
      if (isAcceptableTagType(subTag) &&
          beanId.equals(getKeyAttributeValue(subTag))
      ) {
        return true;
      }
      return false;
    }

    protected boolean isAcceptableTagType(XmlTag subTag) {
      final String localName = subTag.getLocalName();
      final String namespace = subTag.getNamespace();

      // useBean counts only in the JSP page namespace, while define counts in any namespace.
      return
        "useBean".equals(localName) && "http://java.sun.com/JSP/Page".equals(namespace) ||
        "define".equals(localName);
    }

    /**
     * The value's grandparent is the tag that holds the attribute. The walk starts at that tag's
     * parent and uses the tag as its stop point, so the tag is skipped while climbing.
     */
    private void startProcessing(PsiElementProcessor<XmlTag> processor) {
      final PsiElement parent = myElement.getParent().getParent();
      if (parent instanceof XmlTag) {
        processTagsWithId(parent.getParent(), (XmlTag) parent, processor);
      }
    }

    protected boolean isTagResult() {
      return false;
    }

    /**
     * Finds the first accepted tag whose key equals the text. Unless isTagResult is true, it then
     * takes the key attribute's value element and tries to follow that value's references.
     */
    @Nullable
    public PsiElement resolve() {
      final PsiElement[] result = new PsiElement[1];
      final String name = getCanonicalText();

      startProcessing(
        new PsiElementProcessor() {
          public boolean execute(@NotNull PsiElement element) {
            if (element instanceof XmlTag) {
              XmlTag subTag = (XmlTag)element;

              if (checkOneTag(subTag,name)) {
                result[0] =
                  isTagResult() ?
                  subTag:
                  getKeyAttribute(subTag).getValueElement();
              return false;
              }
            }
            return true;
          }
        }
      );

      if (!isTagResult() && result[0] != null) {
        final PsiReference[] references = result[0].getReferences();
        // Only the last reference of the key value is followed. With no references, or an
        // unresolved one, the result stays the value element.
        final PsiElement psiElement = references.length > 0 ? references[references.length-1].resolve() : null;
        if (psiElement != null) result[0] = psiElement;
      }

      return result[0];
    }

    @Nullable
    protected XmlAttribute getKeyAttribute(XmlTag tag) {
      return tag.getAttribute("id");
    }

    @Nullable
    protected String getKeyAttributeValue(XmlTag tag) {
      return tag.getAttributeValue("id");
    }

    /**
     * Offers the key values of every accepted tag reached by the same walk, in visiting order;
     * duplicates are kept.
     */
    @NotNull
    public Object[] getVariants() {
      final List<String> tags = new ArrayList<String>(1);

      startProcessing(
        new PsiElementProcessor() {
          public boolean execute(@NotNull PsiElement element) {
            if (element instanceof XmlTag && isAcceptableTagType((XmlTag)element)) {
              final String idValue = getKeyAttributeValue((XmlTag) element);
              if (idValue != null) tags.add(idValue);
            }
            return true;
          }
        }
      );
      return ArrayUtil.toObjectArray(tags);
    }

    /**
     * Soft, so an id that matches no earlier tag is not reported.
     */
    public boolean isSoft() {
      return true;
    }
  }

  /**
   * Reference on the name of an attribute tag inside a custom tag that has a JSP descriptor. Its
   * candidates are the declarations of that custom tag's attribute descriptors, not the file's
   * attribute directives.
   */
  public static class ExternalAttributeReference extends FragmentReference {
    public ExternalAttributeReference(PsiElement tagAttrValue) {
      super(tagAttrValue);
    }

    /**
     * Every declaration counts, not only those with a fragment attribute.
     */
    protected boolean isAcceptableAttribute(XmlTag attributeDirective) {
      return true;
    }

    /**
     * Prefers the declaration's metadata name and falls back to its name attribute.
     */
    protected String getName(XmlTag tag) {
      final PsiMetaData metaData = tag.getMetaData();

      if (metaData != null) {
        final String name = metaData.getName();
        if (name != null) return name;
      }
      return super.getName(tag);
    }

    protected XmlTag[] getDeclarationTags() {
      // The chain runs value, then attribute, then attribute tag, then custom tag; the cast
      // assumes that shape.
      final XmlTag customTag = (XmlTag)myElement.getParent().getParent().getParent();
      final XmlElementDescriptor descriptor = customTag.getDescriptor();
      if (descriptor != null) {
        final XmlAttributeDescriptor[] attributesDescriptors = descriptor.getAttributesDescriptors(customTag);
        List<XmlTag> result = new ArrayList<XmlTag>(attributesDescriptors.length);

        for (XmlAttributeDescriptor attributesDescriptor : attributesDescriptors) {
          // Assumes every attribute descriptor's declaration is a tag.
          result.add((XmlTag) attributesDescriptor.getDeclaration());
        }

        return result.toArray(new XmlTag[result.size()]);
      }
      return XmlTag.EMPTY;
    }

    /**
     * Leaves out of completion the names already written on the custom tag, and those the
     * descriptor reports as implicitly present. The cast assumes the descriptor is a
     * JspElementDescriptorEx.
     */
    protected boolean isNotAlreadyPresent(final String attributeName) {
      final XmlTag customTag = (XmlTag)myElement.getParent().getParent().getParent();
      final XmlElementDescriptor descriptor = customTag.getDescriptor();

      if (descriptor != null) {
        return customTag.getAttributeValue(attributeName) == null &&
               !((JspElementDescriptorEx)descriptor).isRequiredAttributeImplicitlyPresent(customTag, attributeName);
      }
      return true;
    }

    @Nullable
    public PsiElement resolve() {
      // The declaration lookup comes first, and a match there is returned unchanged.
      final PsiElement psiElement = super.resolve();
      if (psiElement != null) {
        return psiElement;
      }
      final XmlTag customTag = (XmlTag)myElement.getParent().getParent().getParent();
      final XmlElementDescriptor descriptor = customTag.getDescriptor();
      if (descriptor != null) {
        final XmlAttributeDescriptor xmlAttributeDescriptor = descriptor.getAttributeDescriptor(getCanonicalText(), customTag);
        // When the custom tag accepts any attribute under this name, the value resolves to itself
        // instead of staying unresolved.
        if (xmlAttributeDescriptor instanceof AnyXmlAttributeDescriptor) {
          return myElement;
        }
      }
      return null;
    }
  }

  /**
   * Reference on name-from-attribute in a variable directive. It matches every attribute
   * directive, but completion keeps only tags for which checkValidNameFromAttribute returns null.
   */
  static class NameFromAttributeReference extends FragmentReference {
    public NameFromAttributeReference(PsiElement tagAttrValue) {
      super(tagAttrValue);
    }

    protected boolean isAcceptableAttribute(XmlTag attributeDirective) {
      return true;
    }

    protected boolean isValidResult(XmlTag tag) {
      return JspUtil.checkValidNameFromAttribute(tag) == null;
    }
  }

  /**
   * Reference to an attribute directive of the current JSP file by name. By default only
   * directives that carry a fragment attribute count.
   */
  static class FragmentReference extends BasicAttributeValueReference {
    public FragmentReference(PsiElement tagAttrValue) {
      super(tagAttrValue);
    }

    @Nullable
    protected String getName(XmlTag tag) {
      return tag.getAttributeValue(NAME_ATTR_NAME);
    }

    @Nullable
    public PsiElement resolve() {
      final String fragmentAttributeName = getCanonicalText();
      // Empty text never resolves.
      if (fragmentAttributeName.length() == 0) return null;
      final PsiElement[] result = new PsiElement[1];

      processAttributes(new PsiElementProcessor<XmlTag>() {
        public boolean execute(@NotNull XmlTag tag) {
          final String attributeName = getName(tag);

          if (fragmentAttributeName.equals(attributeName)) {
            result[0] = tag;
            return false;
          }
          return true;
        }
      });

      return result[0];
    }


    /**
     * Used only to filter completion; resolve does not consult it.
     */
    protected boolean isValidResult(XmlTag tag) {
      return true;
    }

    /**
     * Feeds acceptable declaration tags in order, stopping when the processor returns false.
     * getDeclarationTags and isAcceptableAttribute decide the set.
     */
    private void processAttributes(PsiElementProcessor<XmlTag> processor) {
      XmlTag[] attributeDirectives = getDeclarationTags();

      for(XmlTag attributeDirective:attributeDirectives) {
        if (!isAcceptableAttribute(attributeDirective)) continue;
        if (!processor.execute(attributeDirective)) return;
      }
    }

    protected boolean isAcceptableAttribute(XmlTag attributeDirective) {
      return attributeDirective.getAttributeValue("fragment") != null;
    }

    protected XmlTag[] getDeclarationTags() {
      return JspPsiUtil.getJspFile(myElement.getContainingFile()).getDirectiveTags(JspDirectiveKind.ATTRIBUTE, false);
    }

    @NotNull
    public Object[] getVariants() {
      final List<String> fragmentAttributes = new ArrayList<String>(1);

      processAttributes(new PsiElementProcessor<XmlTag>() {
        public boolean execute(@NotNull XmlTag tag) {
          final String attributeName = getName(tag);
          // Names that are null, empty, already present or invalid are left out; duplicate names
          // are kept.
          if (attributeName != null && attributeName.length() > 0 && isNotAlreadyPresent(attributeName) &&
              (isValidResult(tag))) {
            fragmentAttributes.add(
              attributeName
            );
          }
          return true;
        }
      });

      return ArrayUtil.toStringArray(fragmentAttributes);
    }

    /**
     * By default every name is kept; ExternalAttributeReference hides names the custom tag already
     * has.
     */
    protected boolean isNotAlreadyPresent(final String attributeName) {
      return true;
    }

    /**
     * Hard, so a name that matches no directive is reported.
     */
    public boolean isSoft() {
      return false;
    }
  }

  /**
   * Dispatches first on the attribute's local name and then on the tag; the first matching branch
   * wins. Anything unmatched returns the empty array. Only attribute values are handled, and their
   * parent is cast to XmlAttribute.
   */
  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element,@NotNull ProcessingContext context) {
    if (element instanceof XmlAttributeValue){
      PsiElement parent = element.getParent();
      final XmlAttribute attribute = (XmlAttribute)parent;
      String localName =  attribute.getLocalName();
      final XmlTag tag = attribute.getParent();
      String tagLocalName = tag.getLocalName();
      final String namespace = tag.getNamespace();

      // Order matters for name and name-given. A directive tag gets a plain name reference before
      // anything else is tried. Since any tag outside the JSP namespace passes
      // isPropertyReferenceTagName, the element and attribute branches below are reached only for
      // tags in the JSP namespace.
      if (NAME_ATTR_NAME.equals(localName) || "name-given".equals(localName)) {
        final PsiElement grandParent = tag.getParent();

        if (BaseJspUtil.getDirectiveKindByTag(tag) != null) {
          return new PsiReference[]{new SchemaReferencesProvider.NameReference(element)};
        }
        else if (grandParent instanceof XmlTag && ((XmlTag)grandParent).getDescriptor() instanceof JspElementDescriptor &&
                 ATTRIBUTE_TAG_NAME.equals(tagLocalName)) {
          return
            new PsiReference[]{new ExternalAttributeReference(element)};
        }
        else if (isPropertyReferenceTagName(tagLocalName,namespace)) return new PsiReference[]{new BeanReference(element)};
        else if (ELEMENT_TAG_NAME.equals(tagLocalName)) return new PsiReference[]{new TagReference(element)};
        else if (
            ATTRIBUTE_TAG_NAME.equals(tagLocalName) && grandParent instanceof XmlTag &&
            ELEMENT_TAG_NAME.equals(((XmlTag)grandParent).getLocalName())
          ) {
            return new PsiReference[]{new AttributeReference(element)};
        }
      }
      else if ("property".equals(localName)) {
        // The second argument is true for every property tag except setProperty and write.
        if (isPropertyReferenceTagName(tagLocalName,namespace))
          return new PsiReference[]{(PsiReference)new MethodPropertyReference(element,!isWritablePropertyTagName(tagLocalName))};
      }
      else if("fragment".equals(localName) && BaseJspUtil.getDirectiveKindByTag(attribute.getParent())==null) {
        return new PsiReference[]{new FragmentReference(element)};
      }
      else if("name-from-attribute".equals(localName) && JspDirectiveKind.VARIABLE == BaseJspUtil.getDirectiveKindByTag(attribute.getParent())) {
        return new PsiReference[]{new NameFromAttributeReference(element)};
      }
      else if("id".equals(localName)) {
        // Same tag test as BeanReference.isAcceptableTagType, so an id is self-referenced only
        // where a bean lookup would also accept the tag.
        if (
          "useBean".equals(tagLocalName) && "http://java.sun.com/JSP/Page".equals(namespace) ||
          "define".equals(tagLocalName)
        ) {
          return new PsiReference[]{new BeanVarSelfReference(element)};
        }
      }
      else if ("var".equals(localName) || "varStatus".equals(localName)) {
        // A remove tag only looks up an earlier declaration. Other tags may declare the variable
        // themselves, and only var searches EL scope.
        if ("remove".equals(tagLocalName)) return new PsiReference[]{new VariableReference(element)};
        return new PsiReference[]{new VariableOrSelfReference(element,"var".equals(localName))};
      }
      else if ("scope".equals(localName) && namespace.startsWith("http://java.sun.com/jsp/jstl")) {
        return new PsiReference[]{new RequestReference(element)};
      } else if (
          "dynamic-attributes".equals(localName) &&
          BaseJspUtil.getDirectiveKindByTag(tag) != null
      ) {
        // On a directive, a dynamic-attributes value resolves to itself.
        return new PsiReference[]{new AttributeValueSelfReference(element)};
      }
    }
    return PsiReference.EMPTY_ARRAY;
  }

  /**
   * The tags that write a property: setProperty and write.
   */
  private static boolean isWritablePropertyTagName(@NonNls String tagLocalName) {
    return "setProperty".equals(tagLocalName)||"write".equals(tagLocalName);
  }

  // Tags outside the JSP namespace always count; JSP tags only for getProperty/setProperty.
  private static boolean isPropertyReferenceTagName(@NonNls String tagLocalName,@NonNls String namespace) {
    final boolean jspTag = "http://java.sun.com/JSP/Page".equals(namespace);
      // Example: a getProperty tag in the JSP namespace gives true, an include tag there gives
      // false, and a tag of any other namespace gives true.
      return (jspTag &&
            (
              "getProperty".equals(tagLocalName) ||
              "setProperty".equals(tagLocalName)
            )
           ) || !jspTag;
  }
}
