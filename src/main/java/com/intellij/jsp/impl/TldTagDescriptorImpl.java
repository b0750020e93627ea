package com.intellij.jsp.impl;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.TagVariableInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * Describes a custom tag declared in a TLD (a tag element): its name, body content, attributes and variables.
 */
public class TldTagDescriptorImpl extends CustomTagDescriptorBaseImpl implements TldTagDescriptor {
  private static final CustomTagSupportUtil.ValueAccessor ACCESSOR = CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR;

  public void init(PsiElement element) {
    // The element must be the TLD's tag element; anything else fails the cast.
    myTag = (XmlTag)element;
    myName = ACCESSOR.getValue(myTag, "name");
    // Both spellings of the body content element are accepted.
    String bodyContent = ACCESSOR.getValue(myTag, "body-content");
    if (bodyContent == null) bodyContent = ACCESSOR.getValue(myTag, "bodycontent");
    // Only an explicit "empty", in any letter case, makes the tag empty. A missing body content
    // does not.
    myEmpty = "empty".equalsIgnoreCase(bodyContent);
    myDynamicAttributes = CustomTagSupportUtil.isTrue(ACCESSOR.getValue(myTag, "dynamic-attributes"));
    myAttributeDescriptors = null;
    // Both lists are cleared before filling, so a second init keeps nothing from the previous tag.
    myTLDAttributes.clear();
    myTLDVars.clear();
    CustomTagSupportUtil.configureAttributes(myTLDAttributes, myTag.findSubTags("attribute"), ACCESSOR);
    CustomTagSupportUtil.configureVariables(myTLDVars, myTag.findSubTags("variable"), ACCESSOR);
  }

  public String getName() {
    return myName;
  }

  public PsiElement getDeclaration() {
    return myTag;
  }

  public Object[] getDependences() {
    return new Object[]{myTag};
  }

  protected XmlAttributeDescriptor[] doCalculateAttributes() {
    XmlTag[] attributeTags = myTag.findSubTags("attribute");
    XmlAttributeDescriptor[] result = new XmlAttributeDescriptor[attributeTags.length];
    for (int i = 0; i < attributeTags.length; i++) {
      result[i] = new TldAttributeDescriptorImpl(attributeTags[i], ACCESSOR);
    }
    return result;
  }

  public XmlAttributeDescriptor[] getAttributesDescriptors(XmlTag context) {
    // The context tag is ignored; the attributes depend only on the declaration.
    return myAttributeDescriptorsCache.get(this);
  }

  /**
   * Gives the variables of the tag's TLD variable entries, each named by name-given or by the value of its
   * name-from-attribute attribute in the tag data (none without a name). The tag's own extra info
   * class is the user's code, which the IDE does not load.
   */
  public TagExtraInfo getExtraInfo(Module module) {
    // The variables are copied into an array when the extra info is made, so a later init does not
    // change it.
    final TagVariableInfo[] vars = myTLDVars.toArray(new TagVariableInfo[myTLDVars.size()]);
    return new TagExtraInfo() {
      public VariableInfo[] getVariableInfo(TagData data) {
        // A variable left without a name leaves null at its index, so the result always has one
        // slot per TLD variable.
        final VariableInfo[] result = new VariableInfo[vars.length];
        for (int i = 0; i < vars.length; i++) {
          String name = vars[i].getNameGiven();
          if (name == null && vars[i].getNameFromAttribute() != null) name = data.getAttributeString(vars[i].getNameFromAttribute());
          if (name != null) result[i] = new VariableInfo(name, vars[i].getClassName(), vars[i].getDeclare(), vars[i].getScope());
        }
        return result;
      }
    };
  }

  /**
   * A tag is a JSF component tag when its tag class, found in the module with its libraries,
   * extends the JSF component tag base class.
   */
  public boolean isJsfComponent(Module module) {
    final String tagClass = ACCESSOR.getValue(myTag, "tag-class");
    // Without a module or a tag-class there is nothing to look up, so the tag is not a JSF
    // component.
    if (module == null || tagClass == null) return false;
    // The class name is trimmed because TLD text may surround it with whitespace.
    final com.intellij.psi.PsiClass psiClass = com.intellij.psi.JavaPsiFacade.getInstance(module.getProject())
      .findClass(tagClass.trim(), com.intellij.psi.search.GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
    return psiClass != null && com.intellij.psi.util.InheritanceUtil.isInheritor(psiClass, "javax.faces.webapp.UIComponentClassicTagBase");
  }
}
