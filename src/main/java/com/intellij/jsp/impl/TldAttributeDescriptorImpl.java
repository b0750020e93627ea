/*
 * Describes one attribute of a custom tag declared in a tag library descriptor, reading its name,
 * flags, type and description from the declaring XmlTag in init. Values are read through a
 * ValueAccessor, which is the sub-tag accessor by default and becomes the attribute accessor for
 * tags in the JSP page namespace. Deferred-value and deferred-method sub-tags mark the attribute
 * deferred and supply its type or method signature; without a deferred-method sub-tag, a signature
 * is guessed from a few known attribute names. A values list in the description supplies the
 * enumerated values.
 */
package com.intellij.jsp.impl;

import com.intellij.jsp.JspBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.meta.PsiWritableMetaData;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.xml.impl.BasicXmlAttributeDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class TldAttributeDescriptorImpl extends BasicXmlAttributeDescriptor implements PsiWritableMetaData, TldAttributeDescriptor {
  private XmlTag myTag;
  private String myName;
  private String myType;
  private boolean myRequired;
  private boolean myFragment;
  private CustomTagSupportUtil.ValueAccessor myValueAccessor;
  private String[] myPossibleValues;
  @NonNls
  private static final String VALUES_PREFIX = "@values[";
  private static final String VALUES_SUFFIX = "]";
  private static final String VALUES_DELIMETER = ",";
  private String myMethodSignature;
  private boolean myDeferred;
  private boolean myDynamic;

  /**
   * Every field except the accessor stays unset until init is called with the declaring tag.
   */
  public TldAttributeDescriptorImpl(){
    myValueAccessor = CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR;
  }

  public TldAttributeDescriptorImpl(final XmlTag tag,final CustomTagSupportUtil.ValueAccessor valueAccessor) {
    myValueAccessor = valueAccessor;
    init(tag);
  }

  public String getDefaultName() {
    return getName();
  }

  public boolean isRequired() {
    return myRequired;
  }

  public boolean isFixed() {
    return false;
  }

  public boolean hasIdType() {
    return false;
  }

  public boolean hasIdRefType() {
    return false;
  }

  public String getDefaultValue() {
    return null;
  }

  public boolean isEnumerated() {
    return false;
  }

  /**
   * Returns the array parsed from the description, or null when none was found.
   */
  public String[] getEnumeratedValues() {
    return myPossibleValues;
  }

  public PsiElement getDeclaration(){
    return myTag;
  }

  public String getName(){
    return myName;
  }

  public void init(PsiElement element){
    myTag = (XmlTag)element;
    // Tags in this namespace carry their values as XML attributes, so the accessor is switched
    // before any value is read, overriding the one given to the constructor.
    if ("http://java.sun.com/JSP/Page".equals(myTag.getNamespace())) {
      myValueAccessor = CustomTagSupportUtil.ValueAccessor.ATTRIBUTE_ACCESSOR;
    }

    myName = myValueAccessor.getValue(myTag,"name");
    // The required flag goes through CustomTagSupportUtil.isTrue, while fragment and rtexprvalue
    // use Boolean.valueOf, which gives false for null and for anything but a case-insensitive
    // "true".
    myRequired = CustomTagSupportUtil.isTrue(myValueAccessor.getValue(myTag, "required"));
    myFragment = Boolean.valueOf(myValueAccessor.getValue(myTag, "fragment")).booleanValue();
    myDynamic = Boolean.valueOf(myValueAccessor.getValue(myTag, "rtexprvalue")).booleanValue();
    myType = myValueAccessor.getValue(myTag, "type");

    // A deferred-value sub-tag supplies the type only when no explicit type was given. Its type is
    // always read with the sub-tag accessor, whatever accessor the attribute itself uses.
    if (myType == null) {
      final XmlTag deferredValueTag = myTag.findFirstSubTag("deferred-value");

      if (deferredValueTag != null) {
        myDeferred = true;
        myType = CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR.getValue(deferredValueTag, "type");
      }
    }

    String description = myValueAccessor.getValue(myTag,"description");

    if(description!=null){
      setupPossibleValues(description);
    }

    // A deferred-method sub-tag always marks the attribute deferred, and its signature takes
    // precedence over the name-based guess.
    final XmlTag deferredMethod = myTag.findFirstSubTag("deferred-method");

    if (deferredMethod != null) {
      myDeferred = true;
      myMethodSignature = CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR.getValue(deferredMethod, "method-signature");
    } else {
      myMethodSignature = guessMethodSignature();
    }
  }

  @Nullable
  private String guessMethodSignature() {
    String localName = myName;

    if ("action".equals(localName)) return null;
    if ("valueChangeListener".equals(localName)) return "void action( javax.faces.event.ValueChangeEvent ) ";
    if ("validator".equals(localName)) {
      return "void validate(javax.faces.context.FacesContext, javax.faces.component.UIComponent, java.lang.Object)";
    }
    if ("beforePhase".equals(localName) || "afterPhase".equals(localName)) {
      return "void beforePhase(javax.faces.event.PhaseEvent)";
    }
    if ("actionListener".equals(localName)) return "void action( javax.faces.event.ActionEvent ) ";
    return null;
  }

  private void setupPossibleValues(String value){
    int valuesStart = value.indexOf(VALUES_PREFIX);
    int valuesEnd = valuesStart>=0 ? value.indexOf(VALUES_SUFFIX,valuesStart+VALUES_PREFIX.length()) : -1;
    if(valuesEnd>=0){
      List<String> values = new ArrayList<String>();
      String valuesString = value.substring(valuesStart+VALUES_PREFIX.length(),
                                            valuesEnd);

      StringTokenizer tokenizer = new StringTokenizer(valuesString,VALUES_DELIMETER);
      while (tokenizer.hasMoreTokens()){
        values.add(tokenizer.nextToken());
      }
      myPossibleValues = ArrayUtil.toStringArray(values);
    }
  }

  public Object[] getDependences(){
    return new Object[]{myTag};
  }

  public void setName(final String name) throws IncorrectOperationException{
    // Drops any prefix up to the first colon, so "x:size" stores "size"; a name without a colon is
    // kept whole because indexOf returns -1 and the substring starts at 0.
    myName = name.substring(name.indexOf(':') + 1);
    myValueAccessor.setValue(myTag, "name", myName);
  }

  public String validateValue(XmlElement context, String value) {
    String message = super.validateValue(context, value);

    // When the base checks pass but the attribute is a fragment, a value written directly as an
    // XML attribute is rejected with a message about using jsp:attribute.
    if (message == null && myFragment) {
      final PsiElement parentElement = context.getParent();

      if (parentElement instanceof XmlAttribute) {
        return JspBundle.message("fragment.attribute.value.should.be.specified.with.jsp.attribute");          
      }
    }

    return message;
  }

  public String getType() {
    return myType;
  }

  public boolean isDeferred() {
    return myDeferred;
  }

  public boolean isDynamic() {
    return myDynamic;
  }

  /**
   * Reports the fragment flag that was read in init.
   */
  public boolean isIndirectSyntax() {
    return myFragment;
  }

  public String getMethodSignature() {
    return myMethodSignature;
  }
}
