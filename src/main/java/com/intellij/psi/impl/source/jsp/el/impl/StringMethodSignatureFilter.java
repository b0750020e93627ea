/*
 * Checks candidate methods against a signature string taken from a taglib attribute. It builds
 * such a filter for an EL expression sitting in a tag attribute. The return type is checked first
 * and then each parameter, in order. The attribute's declaration also decides whether void methods
 * are allowed.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.jsp.impl.TldAttributeDescriptor;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.jsp.TaglibUriCacheProvider;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.util.MethodSignature;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import com.intellij.xml.XmlAttributeDescriptor;

import java.util.ArrayList;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StringMethodSignatureFilter implements MethodSignatureFilter {
  private final ELMethodSignature mySignature;
  private final boolean myAllowAnyNonVoidReturnType;
  private final boolean myAllowVoid;

  public StringMethodSignatureFilter(@NotNull @NonNls String signature, boolean allowVoid) {
    myAllowVoid = allowVoid;
    mySignature = new ELMethodSignature(signature);
    // The prefix test is on the raw signature string, so a signature whose return type is
    // java.lang.Object accepts any non-void return type.
    myAllowAnyNonVoidReturnType = signature.startsWith("java.lang.Object");
  }

  @Override
  public boolean isAcceptable(final PsiMethod psiMethod) {
    PsiType methodReturnType = psiMethod.getReturnType();
    if ( methodReturnType == null ) return false;
    final String canonicalText = methodReturnType.getCanonicalText();
    if ( canonicalText == null ) return false;
    // An exact match of the canonical return type text passes at once. Otherwise void needs
    // myAllowVoid, and any other type must be convertible to the declared return type.
    if ( !canonicalText.equals(mySignature.getReturnType()) ) {
      if (canonicalText.equals("void")) {
        if (!myAllowVoid) return false;
      }
      else {
        if (!myAllowAnyNonVoidReturnType) {
          if (mySignature.getReturnType() != null) {
            try {
              PsiType methodReturnTypeDescription = JavaPsiFacade.getElementFactory(psiMethod.getProject()).createTypeFromText(
                mySignature.getReturnType(),
                psiMethod
              );
              // The declared type is parsed in the context of the method, and text that cannot be
              // parsed rejects the method.
              if (!methodReturnTypeDescription.isConvertibleFrom(methodReturnType)) return false;
            }
            catch (IncorrectOperationException ex) {
              return false;
            }
          }
          if (mySignature.getReturnType() == null) return false;
        }
      }
    }

    ArrayList<String> parameters = mySignature.getParameters();
    final MethodSignature signature = psiMethod.getSignature(PsiSubstitutor.EMPTY);
    final PsiType[] parameterTypes = signature.getParameterTypes();

    // Parameters must match in count and in order, and each one must match by exact string
    // equality.
    if ( parameterTypes.length != parameters.size() ) return false;

    int i = 0;
    for (PsiType psiType : parameterTypes) {
      PsiClass psiClass = PsiTypesUtil.getPsiClass(psiType);
      // For a parameter whose type resolves to a class, its qualified name is used, so any generic
      // arguments are dropped and List<String> compares as java.util.List. Other types, such as
      // primitives or arrays, use their canonical text.
      String type = psiClass == null ? psiType.getCanonicalText() : psiClass.getQualifiedName();
      if (type == null || !type.equals(parameters.get(i))) return false;
      i++;
    }
    return true;
  }

  @Override
  public String getSignature() {
    return mySignature.getSignature();
  }

  @Nullable
  public static MethodSignatureFilter getDeferredMethodSignatureFilter(ELExpressionHolder holder) {
    final XmlAttribute attribute = PsiTreeUtil.getParentOfType(holder, XmlAttribute.class);
    if (attribute != null) {
      final XmlAttributeDescriptor descriptor = attribute.getDescriptor();
      if (descriptor instanceof TldAttributeDescriptor) {
        final TldAttributeDescriptor tldAttributeDescriptor = (TldAttributeDescriptor)descriptor;
        final String methodSignature = tldAttributeDescriptor.getMethodSignature();
        if (methodSignature != null) {
          final boolean allowVoid = isVoidAllowed(tldAttributeDescriptor);
          return new StringMethodSignatureFilter(methodSignature, allowVoid);
        }
        final String type = tldAttributeDescriptor.getType();
        if (type != null) {
          return new StringMethodSignatureFilter(type + " action()", isVoidAllowed(tldAttributeDescriptor));
        }
      }
    }
    return null;
  }

  /**
   * Void is allowed only for an attribute named action, with surrounding spaces ignored, declared
   * in the JSF HTML taglib. The code assumes the declaration is an XmlTag inside an XmlFile.
   */
  private static boolean isVoidAllowed(TldAttributeDescriptor tldAttributeDescriptor) {
   boolean allowVoid = false;
                                                                            final PsiElement element = tldAttributeDescriptor.getDeclaration();
                                                                            final String name = ((XmlTag)element).getSubTagText("name");
                                                                            if (name != null && name.trim().equals("action")) {
                                                                              final PsiFile psiFile = element.getContainingFile();

                                                                              final String uri = TaglibUriCacheProvider.getUri((XmlFile)psiFile);
                                                                              allowVoid = uri != null && uri.equals("http://java.sun.com/jsf/html");
                                                                            }
    return allowVoid;
  }
}
