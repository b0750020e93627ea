/*
 * Supplies references for the values of tags in a tag library descriptor, choosing the kind of
 * reference by the tag's local name. Name-like tags get a NameReference, which resolves to the
 * enclosing tag. A function-signature tag gets a MethodReference, which takes the class from the
 * sibling function-class tag's reference and matches a public static method against the parent's
 * function descriptor by name, parameter types and return type. Path and source tags get file
 * references. MethodReference records why its latest resolve failed, and
 * getUnresolvedMessagePattern reports that reason.
 */
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.jsp.impl.FunctionDescriptor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiBundle;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiType;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TaglibReferenceProvider extends PsiReferenceProvider {

  /**
   * The element is cast to XmlTag without a check, so this provider must only be registered for
   * tags; "name" tags and any unlisted tag get no references.
   */
  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    XmlTag tag = (XmlTag)element;
    String localName = tag.getLocalName();
    if ("name".equals(localName)) {
      return PsiReference.EMPTY_ARRAY;
    }
    else if ("name-given".equals(localName) || "function-name".equals(localName) || "tag-name".equals(localName)) {
      return new PsiReference[] { new NameReference(tag) };
    }
    else if ("function-signature".equals(localName)) {
      return new PsiReference[] { new MethodReference(tag) };
    }
    else if ("path".equals(localName) || "source".equals(localName)) {
      final TextRange textRangeInTagValue = ElementManipulators.getValueTextRange(tag);
      final String path = tag.getValue().getText().trim();

      // File reference offsets are counted from the start of the value's range inside the tag, so
      // each reference covers its own part of the path text.
      FileReferenceSet set = new FileReferenceSet(path, tag, textRangeInTagValue.getStartOffset(), this, true);
      return set.getAllReferences();
    }
    else {
      return PsiReference.EMPTY_ARRAY;
    }
  }

  /**
   * Reference from a function-signature value to a Java method, found through the class named by
   * the sibling function-class tag.
   */
  public static class MethodReference extends XmlValueReference implements EmptyResolveMessageProvider {
    /**
     * Null until resolve first runs; each resolve rewrites it step by step, and it ends as an
     * empty string on success.
     */
    private String myUnresolvedMessage;

    MethodReference(XmlTag tag) {
      super(tag);
    }

    @Nullable
    private JavaClassReference findFunctionClassReference() {
      PsiElement parent = myTag.getParent();

      if (parent instanceof XmlTag) {
        XmlTag tag = (XmlTag) parent;
        XmlTag clazzTag = tag.findFirstSubTag("function-class");

        if (clazzTag != null) {
          PsiReference[] refs = clazzTag.getReferences();

          if (refs.length > 0) {
            // Only the last of the function-class tag's references is used, and only if it is a
            // JavaClassReference.
            PsiReference ref = refs[refs.length - 1];

            if (ref instanceof JavaClassReference) {
              return (JavaClassReference) ref;
            }
          }
        }
      }

      return null;
    }

    @Nullable
    private PsiClass resolveClass() {
      JavaClassReference ref = findFunctionClassReference();

      if (ref != null) {
        PsiElement element = ref.resolve();

        if (element instanceof PsiClass) {
          return (PsiClass) element;
        }
      }

      return null;
    }

    @Nullable
    public PsiElement resolve() {
      // Set before any lookup so that every early return leaves a reason; later steps replace it
      // with a more exact one.
      myUnresolvedMessage = PsiBundle.message("jsp.taglib.method.reference.error.class.is.not.valid");
      PsiClass clazz = resolveClass();
      if (clazz == null) {
         return null;
      }

      if (!clazz.hasModifierProperty(PsiModifier.PUBLIC)) {
        myUnresolvedMessage = PsiBundle.message("jsp.taglib.method.reference.error.class.is.not.public");
        return null;
      }

      PsiMetaData metaData = ((XmlTag)myTag.getParent()).getMetaData();
      if (metaData instanceof FunctionDescriptor) {
        FunctionDescriptor fd = (FunctionDescriptor) metaData;

        // Passing false leaves out methods inherited from superclasses.
        PsiMethod[] methods = clazz.findMethodsByName(fd.getFunctionName(), false);

        // If the class has one method of that name but it is not static, this message stays the
        // final reason.
        myUnresolvedMessage = methods.length ==0 ?PsiBundle.message("jsp.taglib.method.reference.error.no.such.method"):
                     PsiBundle.message("jsp.taglib.method.reference.error.method.should.be.public.or.static");

        for (int i = 0; i < methods.length; i++) {
          PsiMethod method = methods[i];
          if (method.hasModifierProperty(PsiModifier.STATIC) && method.hasModifierProperty(PsiModifier.PUBLIC)) {

            PsiParameter[] pp = method.getParameterList().getParameters();
            // Once a public static candidate exists, a count or type mismatch reports a different
            // signature unless a later overload matches.
            myUnresolvedMessage = PsiBundle.message("jsp.taglib.method.reference.error.signature.is.different");
            // Parameters are compared by position only after the counts agree, so pp[j] stays in
            // range.
            if (pp.length == fd.getParameterCount()) {
              int j = 0;
              boolean matched = true;
              String[] functionParameters = ArrayUtil.toStringArray(fd.getFunctionParameters());

              for (String parameterFromFunction : functionParameters) {
                String parameterFromMethod = pp[j].getType().getCanonicalText();

                if (!isSameType(parameterFromFunction, parameterFromMethod)) {
                  matched = false;
                  break;
                }
                j++;
              }
              if (matched) {
                // Only the first candidate whose parameters match is checked for its return type;
                // if that type differs, null is returned at once and later overloads are not
                // tried.
                if (isSameType(fd.getFunctionReturnType(),method.getReturnType().getCanonicalText())) {
                  myUnresolvedMessage = "";
                  return method;
                } else {
                  myUnresolvedMessage = PsiBundle.message("jsp.taglib.method.reference.error.different.return.type");
                  return null;
                }
              }
            }
          }
        }
      }

      return null;
    }

    // Equal types, or the method type is the declared type with generic arguments appended
    private static boolean isSameType(final String functionReturnType, final String returnTypeText) {
      // Example: "java.util.List" against "java.util.List<java.lang.String>" passes, since the
      // text starts with it, has '<' at index 14 and ends in '>'. Exact equality is tested first,
      // so charAt is only reached when the method's type is longer.
      return functionReturnType.equals(returnTypeText) ||
                                         (returnTypeText.startsWith(functionReturnType) &&
                                           (returnTypeText.charAt(functionReturnType.length()) == '<') &&
                                           (returnTypeText.charAt(returnTypeText.length() - 1) == '>'));
    }

    /**
     * Rebuilds the whole signature from the descriptor with the new name: for "int max(int,int)"
     * renamed to "maximum" the value becomes "int maximum(int,int)". If the parent has no function
     * descriptor, nothing changes.
     */
    public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
      PsiMetaData metaData = ((XmlTag)myTag.getParent()).getMetaData();
      if (metaData instanceof FunctionDescriptor) {
        final FunctionDescriptor functionDescriptor = (FunctionDescriptor) metaData;
        final StringBuffer newsignature = new StringBuffer(functionDescriptor.getFunctionSignature().length());
        newsignature.append(functionDescriptor.getFunctionReturnType())
          .append(" ")
          .append(newElementName)
          .append('(');

        boolean first = true;

        for (String parameter : functionDescriptor.getFunctionParameters()) {
          if (!first) newsignature.append(',');
          first = false;

          newsignature.append(parameter);
        }

        newsignature.append(')');

        replaceContent(newsignature.toString());
      }
      return null;
    }

    public PsiElement bindToElement(@NotNull final PsiElement element) throws IncorrectOperationException {
      final JavaClassReference classRef = findFunctionClassReference();

      if (classRef != null) {
        // A method is bound by rebinding the function-class reference to the method's parent, its
        // containing class; the signature text is not touched.
        classRef.bindToElement(element.getParent()); // for method - adjust class containing method
      }
      return null;
    }

    @NotNull
    public Object[] getVariants() {
      // Completion offers nothing unless the class resolves and is public; getAllMethods also
      // lists inherited methods.
      PsiClass clazz = resolveClass();

      if (clazz != null && clazz.hasModifierProperty(PsiModifier.PUBLIC)) {
        PsiMethod[] methods = clazz.getAllMethods();
        // Each signature puts a space only after the return type and commas with no spaces between
        // parameters, matching the layout handleElementRename writes.
        List<String> out = new ArrayList<String>(1);
        for (int i = 0; i < methods.length; i++) {
          PsiMethod method = methods[i];

          if (method.hasModifierProperty(PsiModifier.PUBLIC) &&
              method.hasModifierProperty(PsiModifier.STATIC)) {
            final StringBuffer signature = new StringBuffer();
            signature.append(buildTypeImage(method.getReturnType()));
            signature.append(" ");
            signature.append(method.getName());
            signature.append("(");

            final PsiParameter[] parameters = method.getParameterList().getParameters();
            boolean first = true;

            for (PsiParameter parameter : parameters) {
              if (!first) signature.append(",");

              signature.append(buildTypeImage(parameter.getType()));

              first = false;
            }
            signature.append(")");

            out.add(signature.toString());
          }
        }
        return ArrayUtil.toStringArray(out);
      }

      return ArrayUtil.EMPTY_OBJECT_ARRAY;
    }

    private static String buildTypeImage(PsiType type) {
      // A method with no return type gives null, which StringBuffer.append writes as the text
      // "null".
      if (type == null) return null;

      String typeImage = type.getCanonicalText();
      // Generic arguments are cut at the first '<', so "java.util.Map<K,V>" becomes
      // "java.util.Map".
      int index = typeImage.indexOf('<');
      if (index != -1) {
        typeImage = typeImage.substring(0, index);
      }
      return typeImage;
    }

    /**
     * Null until resolve has run once on this reference.
     */
    public String getUnresolvedMessagePattern() {
      return myUnresolvedMessage;
    }
  }

  /**
   * Reference from a name value to the tag that encloses it; renaming rewrites the value text.
   */
  static class NameReference extends XmlValueReference {
    protected NameReference(XmlTag tag) {
      super(tag);
    }

    @Nullable
    public PsiElement resolve() {
      // Any parent counts, so this reference resolves whenever the tag has a parent.
      return myTag.getParent();
    }

    public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
      replaceContent(newElementName);
      return null;
    }

    public PsiElement bindToElement(@NotNull final PsiElement element) throws IncorrectOperationException {
      // not applicable
      return null;
    }

    @NotNull
    public Object[] getVariants() {
      // Name values offer no completion variants.
      return ArrayUtil.EMPTY_OBJECT_ARRAY;
    }
  }
}
