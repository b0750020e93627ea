/*
 * Static helpers that turn JSP PSI into Java-facing data. A tag's attributes can be copied into a
 * servlet TagData. Implicit variables are gathered into a caller-supplied list: pageContext for
 * every page, and for tag files one variable per attribute directive plus an optional
 * dynamic-attributes map. Each declared attribute type arrives as text and is turned into a
 * PsiType, resolved relative to the directive tag it came from.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.light.LightClassReference;
import com.intellij.psi.impl.source.PsiClassReferenceType;
import com.intellij.psi.impl.source.jsp.el.impl.ELResolveUtil;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;

import java.util.Hashtable;
import java.util.List;

import javax.servlet.jsp.tagext.TagData;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JspImplUtil{
  @NonNls
  private static final String TAG_JSPX_DIRECTIVE_NAME = "directive.tag";
  @NonNls
  private static final String TAG_DIRECTIVE_NAME = "tag";
  @NonNls
  private static final String DYNAMIC_ATTRIBUTES_ATTRNAME = "dynamic-attributes";
  @NonNls
  private static final String PAGE_CONTEXT_VAR_NAME = "pageContext";

  /**
   * Only attributes whose name and value are both non-null are copied, since Hashtable rejects
   * null keys and values.
   */
  public static TagData getTagData(XmlTag action){
    final Hashtable<String,String> atts = new Hashtable<String,String>();

    final XmlAttribute[] attributes = action.getAttributes();
    for (XmlAttribute attribute : attributes) {
      final String name = attribute.getName();
      final String value = action.getAttributeValue(name);
      if(name != null && value != null) {
        atts.put(name, value);
      }
    }

    // The raw cast lets the String-to-String table be passed where TagData expects its own table
    // type.
    return new TagData((Hashtable)atts);
  }

  /**
   * Appends to vars rather than replacing its contents. pageContext is added for every file, and
   * the rest only for tag pages.
   */
  public static void addSharedImplicitVars(PsiElement scopeElement, JspFile jspxFile, final List<JspImplicitVariable> vars) {
    // add pageContext variable
    final JspImplicitVariableImpl pageContext = new JspImplicitVariableImpl(scopeElement, PAGE_CONTEXT_VAR_NAME, "javax.servlet.jsp.PageContext", null);
    vars.add(pageContext);

    // Plain JSP pages stop here, because attribute and tag directives only contribute variables in
    // tag files.
    if(!jspxFile.isTagPage()) return;

    final XmlTag[] attributeTags = jspxFile.getDirectiveTags(JspDirectiveKind.ATTRIBUTE, true);
    for (XmlTag attributeTag : attributeTags) {
      final String attrName = attributeTag.getAttributeValue("name");
      if (attrName != null) {
        String attrType = attributeTag.getAttributeValue("type");
        // An attribute directive without a type defaults to String, e.g. <%@ attribute
        // name="title" %> yields a String variable named title.
        if (attrType == null) attrType = "java.lang.String";
        final PsiType type = buildTypeFromTypeString(attrType, attributeTag, jspxFile);
        vars.add(new JspImplicitVariableImpl(scopeElement, attrName, type, attributeTag, JspImplicitVariableImpl.NESTED_RANGE));
      }
    }
    // tag files support
    final XmlTag[] directiveTags = jspxFile.getDirectiveTags(JspDirectiveKind.PAGE, false);
    for (XmlTag directiveTag : directiveTags) {
      final String tagName = directiveTag.getLocalName();
      // Matches both the JSP-syntax tag directive and the XML-syntax directive.tag element by
      // local name.
      if (TAG_JSPX_DIRECTIVE_NAME.equals(tagName) || TAG_DIRECTIVE_NAME.equals(tagName)) {
        final String specialAttrName = directiveTag.getAttributeValue(DYNAMIC_ATTRIBUTES_ATTRNAME);
        if (specialAttrName != null) {
          final PsiType mapType = ELResolveUtil.createTypedMapType(scopeElement, "java.lang.String", "java.lang.String");
          // getAttribute is non-null here because getAttributeValue just returned a value for the
          // same name. The variable points at the attribute value, so a rename can edit that text.
          XmlAttributeValue dynamicLocation = directiveTag.getAttribute(DYNAMIC_ATTRIBUTES_ATTRNAME, null).getValueElement();
          vars.add(new JspImplicitVariableImpl(scopeElement, specialAttrName, mapType, dynamicLocation, JspImplicitVariableImpl.NESTED_RANGE));
          // Only the first tag directive declaring dynamic-attributes contributes a variable.
          break;
        }
      }
    }
  }

  /**
   * Generic, array and unqualified names, e.g. List<String>, int[] or Date, go through the Java
   * type parser relative to context. If that throws, the exception is ignored and the class lookup
   * below runs instead. Qualified plain names such as java.util.Date skip the parser and are
   * looked up directly.
   */
  public static PsiType buildTypeFromTypeString(@NotNull String typeString, @NotNull PsiElement context, @NotNull PsiFile psiFile) {
    PsiType resultType;
    PsiManager psiManager = psiFile.getManager();
    // build postponed type
    if (typeString.indexOf('<') != -1 || typeString.indexOf('[') != -1 || typeString.indexOf('.') == -1) {
      try {
        final PsiElementFactory elementFactory = JavaPsiFacade.getInstance(psiManager.getProject()).getElementFactory();
        return elementFactory.createTypeFromText(typeString, context);
      }
      catch (Exception e) {
      }
    }

    PsiClass clazz = JavaPsiFacade.getInstance(psiManager.getProject()).findClass(typeString, context.getResolveScope());
    // An unresolved class still yields a type: a light reference holding the short and full names,
    // e.g. x.y.Widget is shown as Widget.
    if (clazz == null) {
      final LightClassReference lightClassReference = new LightClassReference(psiManager, PsiNameHelper.getShortClassName(typeString), typeString,
                                                                       PsiSubstitutor.EMPTY, psiFile);
      resultType = new PsiClassReferenceType(lightClassReference, null);
    }
    else {
      final PsiElementFactory elementFactory = JavaPsiFacade.getInstance(psiManager.getProject()).getElementFactory();
      // A resolved class gets a raw substitutor, so java.util.Map written without type arguments
      // becomes the raw Map type.
      PsiSubstitutor _substitutor = elementFactory.createRawSubstitutor(clazz);
      resultType = elementFactory.createType(clazz, _substitutor);
    }
    return resultType;
  }

}
