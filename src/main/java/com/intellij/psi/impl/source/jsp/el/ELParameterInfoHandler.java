/*
 * Supplies parameter-info hints for EL function calls whose functions are declared in TLD
 * descriptors. findElementForParameterInfo finds the enclosing function call, offers its
 * FunctionDescriptor as the single item, and returns the argument list. showParameterInfo then
 * anchors the hint at the start of that list. As the caret moves, updateParameterInfo works out
 * the active argument from the EL commas, and updateUI draws each declared parameter type with the
 * Java parameter name of the referenced method. Lookup items that hold a qualified function name
 * are mapped to descriptors through the enclosing tag's namespaces.
 */
package com.intellij.psi.impl.source.jsp.el;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.MutableLookupElement;
import com.intellij.jsp.impl.FunctionDescriptor;
import com.intellij.jsp.impl.TldDescriptor;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandlerWithTabActionSupport;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;
import com.intellij.lang.parameterInfo.ParameterInfoUtils;
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.impl.source.jsp.el.impl.ELResolveUtil;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELFunctionCallExpression;
import com.intellij.psi.jsp.el.ELParameterList;
import com.intellij.psi.jsp.el.ELTokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.util.XmlUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ELParameterInfoHandler implements ParameterInfoHandlerWithTabActionSupport<ELParameterList,FunctionDescriptor,ELExpression> {
  /**
   * Only EL function call expressions count as parents of an argument list, so EL method calls get
   * no hint from this handler.
   */
  private static final Set<Class> ourArgumentListAllowedParentClassesSet = new HashSet<Class>(
    Arrays.asList(
      new Class[]{
        ELFunctionCallExpression.class
      }
    )
  );

  public boolean couldShowInLookup() {
    return true;
  }

  public Object[] getParametersForLookup(final LookupElement item, final ParameterInfoContext context) {
    // Only mutable lookup elements whose object is a qualified name String are turned into
    // descriptors; anything else gets no parameters.
    if (!(item instanceof MutableLookupElement)) return null;

    final Object o = item.getObject();
    if (o instanceof String) {
      PsiElement element = context.getFile().findElementAt(context.getOffset());

      XmlTag tag = PsiTreeUtil.getParentOfType(element, XmlTag.class);

      if (tag == null) return null;

      // For a lookup string like "fn:length", the prefix is "fn" and the local name looked up
      // below is "length".
      String prefix = XmlUtil.findPrefixByQualifiedName((String)o);

      // With no prefix in the lookup string, the prefix already written in the enclosing call is
      // used, if there is one.
      if (prefix.length() == 0) {
        // try to check el namespace maybe we should show its currently used prefix
        ELFunctionCallExpression expr = PsiTreeUtil.getParentOfType(element, ELFunctionCallExpression.class);
        if (expr != null && expr.getNamespace() != null) {
          prefix = expr.getNamespace().getText();
        }
      }

      // The prefix becomes a namespace through the enclosing tag's declarations. Only a TLD
      // descriptor for that namespace can supply function signatures.
      String namespace = tag.getNamespaceByPrefix(prefix);

      XmlNSDescriptor descriptor = tag.getNSDescriptor(namespace, true);
      if (!(descriptor instanceof TldDescriptor)) return null;
      TldDescriptor tldDescriptor = (TldDescriptor)descriptor;

      String name = XmlUtil.findLocalNameByQualifiedName((String)o);
      FunctionDescriptor functionDescriptor = tldDescriptor.getFunctionDescriptor(name);

      if (functionDescriptor != null) return new Object[]{functionDescriptor};
    }

    return null;
  }

  public Object[] getParametersForDocumentation(final FunctionDescriptor functionDescriptor, final ParameterInfoContext context) {
    return getParametersArray(functionDescriptor);
  }

  public ELParameterList findElementForParameterInfo(final CreateParameterInfoContext context) {
    final PsiElement element = context.getFile().findElementAt(context.getOffset());
    final ELFunctionCallExpression call = PsiTreeUtil.getParentOfType(element, ELFunctionCallExpression.class);
    final FunctionDescriptor fd = ELResolveUtil.getFunctionDescriptor(call);
    // Items are set only when a descriptor is found, but the call's argument list is still
    // returned whenever a call encloses the caret.
    if (fd != null) {
      context.setItemsToShow(new Object[]{fd});
    }
    return call != null ?call.getParameterList():null;
  }

  public void showParameterInfo(@NotNull final ELParameterList element, final CreateParameterInfoContext context) {
    context.showHint(element, element.getTextRange().getStartOffset(), this);
  }

  public ELParameterList findElementForUpdatingParameterInfo(final UpdateParameterInfoContext context) {
    final PsiElement element = context.getFile().findElementAt(context.getOffset());
    return PsiTreeUtil.getParentOfType(element, ELParameterList.class);
  }

  public void updateParameterInfo(@NotNull final ELParameterList parameterList, final UpdateParameterInfoContext context) {
    // Once the caret is in a different argument list from the one the hint was opened for, the
    // hint is closed rather than updated.
    if (context.getParameterOwner() != parameterList) {
      context.removeHint();
      return;
    }

    final int offset = context.getOffset();
    // The index counts EL commas before the caret in this list: in "fn:f(a, b|)" it is 1, which
    // updateUI highlights.
    final int currentParameterIndex =
      ParameterInfoUtils.getCurrentParameterIndex(parameterList.getNode(), offset, getActualParameterDelimiterType());
    context.setCurrentParameter(currentParameterIndex);
  }

  public String getParameterCloseChars() {
    // Typing any of these characters prompts the hint to be updated or closed.
    return ",){}";
  }

  public boolean tracksParameterIndex() {
    return true;
  }

  public void updateUI(final FunctionDescriptor functionDescriptor, final ParameterInfoUIContext context) {
    final StringBuffer buffer = new StringBuffer();
    // The values -1 mean no highlight, which is kept when the current index matches no declared
    // parameter.
    int color1Index = -1;
    int color2Index = -1;

    PsiParameter[] parameters = getParametersArray(functionDescriptor);

    int currentParameterIndex = context.getCurrentParameterIndex();
    int parameterIndex = 0;

    // The strings come from the TLD function signature, and names are matched to them by position
    // from the referenced method. For example, with types "java.lang.String" and "int", names s
    // and n, and current index 1, the text is "java.lang.String s, int n" and the highlight runs
    // from 20 to 23. It covers only the type, because color2Index is fixed before the name is
    // appended.
    for (String parameter : functionDescriptor.getFunctionParameters()) {
      if (parameterIndex != 0) buffer.append(", ");

      if (parameterIndex == currentParameterIndex) {
        color1Index = buffer.length();
        color2Index = color1Index + parameter.length();
      }

      buffer.append(parameter);
      // This guards against a method with fewer parameters than the signature, or no method at all
      // (an empty array), in which case bare types are shown.
      if (parameterIndex < parameters.length) {
        String pName = parameters[parameterIndex].getName();
        if (pName != null) buffer.append(" ").append(pName);
      }
      ++parameterIndex;
    }

    context.setupUIComponentPresentation(
      buffer.toString(),
      color1Index,
      color2Index,
      false,
      false,
      context.isUIComponentEnabled(),
      context.getDefaultParameterColor()
    );
  }

  /**
   * Falls back to an empty array when the descriptor references no method or the method has no
   * parameter list.
   */
  private static PsiParameter[] getParametersArray(final FunctionDescriptor functionDescriptor) {
    final PsiMethod meth = functionDescriptor.getReferencedMethod();
    PsiParameterList list = meth != null ? meth.getParameterList():null;
    return list != null ? list.getParameters() : PsiParameter.EMPTY_ARRAY;
  }

  @NotNull
  public ELExpression[] getActualParameters(@NotNull final ELParameterList parameterList) {
    return parameterList.getParameters();
  }

  @NotNull
  public IElementType getActualParameterDelimiterType() {
    return ELTokenType.JSP_EL_COMMA;
  }

  @NotNull
  public IElementType getActualParametersRBraceType() {
    return ELTokenType.JSP_EL_RPARENTH;
  }

  @NotNull
  public Set<Class> getArgumentListAllowedParentClasses() {
    return ourArgumentListAllowedParentClassesSet;
  }

  @NotNull
  public Set<? extends Class> getArgListStopSearchClasses() {
    return Collections.emptySet();
  }

  @NotNull
  public Class<ELParameterList> getArgumentListClass() {
    return ELParameterList.class;
  }
}
