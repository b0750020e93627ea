/*
 * Describes an EL function declared by a TLD function tag. init reads the name (from "name", else
 * "function-name"), "function-class" and "function-signature". setFunctionSignature splits the
 * signature into return type, function name and parameter types. getResultType builds the PsiType
 * lazily and reuses it while it stays valid and matches the text. getName re-runs init whenever
 * myName is null, which setName brings about on purpose.
 */
package com.intellij.jsp.impl;

import com.intellij.javaee.ExternalResourceManagerImpl;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.TaglibReferenceProvider;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class FunctionDescriptorImpl implements FunctionDescriptor {
  private XmlTag myTag;
  private String myName;
  private String myFunctionName;
  private String myFunctionClass;
  private String myFunctionSignature;
  private List<String> myFunctionParameters;
  private int myParameterCount;
  private String myFunctionReturnType;
  private PsiType myFunctionPsiType;
  /**
   * Remembers which child held the name, so setName writes back into that same child.
   */
  private String myUsedTagName = "name";

  @NonNls private static final String NAME_TAG_NAME = "name";
  @NonNls private static final String NAME2_TAG_NAME = "function-name";
  @NonNls private static final String FUNCTION_SIGNATURE = "function-signature";

  /**
   * Leaves all fields unset until init is called.
   */
  public FunctionDescriptorImpl() {
  }

  public PsiElement getDeclaration() {
    return myTag;
  }

  public String getName(PsiElement context) {
    return getName();
  }

  public String getName() {
    if (myName == null) {
      init(myTag);
    }
    return myName;
  }

  public void init(PsiElement element) {
    final XmlTag tag = (XmlTag)element;
    myTag = tag;

    CustomTagSupportUtil.ValueAccessor subTagAccessor = CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR;
    // The "name" child is preferred. myUsedTagName switches only when the name is found in
    // "function-name" instead.
    myName = subTagAccessor.getValue(tag, NAME_TAG_NAME);

    if (myName == null) {
      myName = subTagAccessor.getValue(tag, NAME2_TAG_NAME);
      if (myName != null) {
        myUsedTagName = NAME2_TAG_NAME;
      }
    }
    setFunctionSignature(subTagAccessor.getValue(tag, FUNCTION_SIGNATURE));
    myFunctionClass = subTagAccessor.getValue(tag, "function-class");
  }

  public Object[] getDependences() {
    // Objects whose changes invalidate this metadata: the declaring tag and the external resource
    // manager.
    return new Object[]{ myTag, ExternalResourceManagerImpl.getInstance() };
  }

  public void setName(final String s) throws IncorrectOperationException {
    // Writes first, then clears myName, so the next getName reads the new text back through init.
    CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR.setValue(myTag,myUsedTagName,s);
    myName = null;
  }

  public String getFunctionClass() {
    return myFunctionClass;
  }

  public void setFunctionClass(String functionClass) {
    myFunctionClass = functionClass;
  }

  public String getFunctionSignature() {
    return myFunctionSignature;
  }

  /**
   * Example: "java.lang.String concat( java.lang.String, int )" gives return type
   * "java.lang.String", name "concat", parameters ["java.lang.String", "int"] and a count of 2.
   */
  public void setFunctionSignature(final String functionSignature) {
    myFunctionSignature = functionSignature;
    myParameterCount = 0;

    // A null signature leaves empty strings and an empty list rather than nulls.
    if (functionSignature == null) {
      myFunctionSignature = "";
      myFunctionReturnType = "";
      myFunctionParameters = Collections.emptyList();
      myFunctionName = "";
      return;
    }

    String trimmedFunctionSignature = myFunctionSignature.trim();

    // The parentheses are found in the untrimmed string, and the substring is cut from that same
    // untrimmed string, so the indexes match.
    int ind = functionSignature.indexOf('(');
    int ind2 = functionSignature.indexOf(')', ind);
    String signatureToParse = "";

    if (ind != -1 && ind2 != -1) {
      signatureToParse = myFunctionSignature.substring(ind + 1, ind2);
    }

    int returnTypeDelimiterInd = -1;

    for (int i = 0; i < trimmedFunctionSignature.length(); i++) {
      if (Character.isWhitespace(trimmedFunctionSignature.charAt(i))) {
        returnTypeDelimiterInd = i;
        break;
      }
    }

    int endIndex = trimmedFunctionSignature.indexOf('(', returnTypeDelimiterInd + 1);
    // With no whitespace, the return type is empty and the name is everything before '('. For
    // example, "foo()" gives return type "" and name "foo".
    myFunctionReturnType = trimmedFunctionSignature.substring(0, returnTypeDelimiterInd != -1 ? returnTypeDelimiterInd : 0);
    myFunctionName = (endIndex != -1)
                     ? trimmedFunctionSignature.substring(returnTypeDelimiterInd + 1, endIndex)
                     : trimmedFunctionSignature.substring(returnTypeDelimiterInd + 1);
    myFunctionName = myFunctionName.trim();
    // Splits on spaces, tabs, commas, newlines and carriage returns. Empty parentheses give zero
    // parameters.
    final StringTokenizer tokenizer = new StringTokenizer(signatureToParse, " \t,\n\r");

    myFunctionParameters = new ArrayList<String>(1);

    while (tokenizer.hasMoreElements()) {
      myParameterCount++;
      myFunctionParameters.add((String)tokenizer.nextElement());
    }
  }

  public XmlTag getTag() {
    return myTag;
  }

  public int getParameterCount() {
    return myParameterCount;
  }

  public String getFunctionName() {
    return myFunctionName;
  }

  public List<String> getFunctionParameters() {
    return myFunctionParameters;
  }

  public String getFunctionReturnType() {
    return myFunctionReturnType;
  }

  /**
   * Reads everything from tag right away.
   */
  FunctionDescriptorImpl(XmlTag tag) {
    init(tag);
  }

  @Nullable
  public PsiType getResultType() {
    // An empty or missing return type yields null.
    if (myFunctionReturnType == null || myFunctionReturnType.length() == 0) {
      myFunctionPsiType = null;
    }
    else if (
      myFunctionPsiType == null ||
      !myFunctionPsiType.isValid() ||
      !myFunctionReturnType.equals(myFunctionPsiType.getCanonicalText())
    ) {
      try {
        // Rebuilt when nothing is cached, when the cached type is invalid, or when its canonical
        // text differs from the declared return type.
        myFunctionPsiType = JavaPsiFacade.getInstance(myTag.getProject()).getElementFactory().createTypeFromText(myFunctionReturnType, myTag);
      }
      catch (Exception ex) {
        // Text that cannot be parsed becomes PsiType.VOID.
        myFunctionPsiType = PsiType.VOID;
      }
    }

    return myFunctionPsiType;
  }

  @Nullable
  public PsiMethod getReferencedMethod() {
    final XmlTag subTag = myTag.findFirstSubTag(FUNCTION_SIGNATURE);
    if (subTag != null) {
      final PsiReference[] references = subTag.getReferences();

      // Resolves the last reference only when there are more than two references and the last one
      // is a TaglibReferenceProvider.MethodReference. resolve may still return null.
      return references.length <= 2 || !(references[references.length - 1] instanceof TaglibReferenceProvider.MethodReference)
             ?
             null :
             (PsiMethod)references[references.length - 1].resolve();
    }
    return null;
  }

}
