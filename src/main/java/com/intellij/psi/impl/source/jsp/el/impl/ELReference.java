/*
 * Implements the reference held by a JSP EL expression, fixing its kind once in the constructor: a
 * function name, a namespace prefix, or a variable-or-property name, depending on where it sits in
 * a function call. Resolution goes through multiResolve, which caches per reference in the
 * project's ResolveCache and computes through MyResolver and resolveInner. resolve, isReferenceTo
 * and rename build on that result. Functions resolve through the tag library found from their
 * prefix, prefixes through the enclosing XML tag, and other names through ELResolveUtil.
 * Completion variants, unresolved messages and quick fixes each branch on the same kind.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.codeInsight.daemon.impl.quickfix.CreateMethodQuickFix;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupValueFactory;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixProvider;
import com.intellij.jsp.impl.FunctionDescriptor;
import com.intellij.jsp.impl.TldAttributeDescriptor;
import com.intellij.jsp.impl.TldDescriptor;
import com.intellij.lang.ASTFactory;
import com.intellij.lang.properties.IProperty;
import com.intellij.lang.properties.references.CreatePropertyFix;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiBundle;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.beanProperties.BeanProperty;
import com.intellij.psi.impl.beanProperties.CreateBeanPropertyFix;
import com.intellij.psi.impl.source.DummyHolderFactory;
import com.intellij.psi.impl.source.SourceTreeToPsiMap;
import com.intellij.psi.impl.source.jsp.JspFileIndex;
import com.intellij.psi.impl.source.resolve.ResolveCache;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.SharedImplUtil;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.impl.source.xml.PossiblePrefixReference;
import com.intellij.psi.impl.source.xml.SchemaPrefixReference;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.jsp.el.ELCallExpression;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELFunctionCallExpression;
import com.intellij.psi.jsp.el.ELLiteralExpression;
import com.intellij.psi.jsp.el.ELParameterList;
import com.intellij.psi.jsp.el.ELSliceExpression;
import com.intellij.psi.jsp.el.ELTokenType;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.CharTable;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlNSDescriptor;

import gnu.trove.THashSet;
import gnu.trove.TObjectHashingStrategy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ELReference implements PsiPolyVariantReference, EmptyResolveMessageProvider, LocalQuickFixProvider, PossiblePrefixReference {
  private final ELExpression myElement;
  /**
   * Kind codes held in myKind; they are set once in the constructor and never change for a given
   * reference.
   */
  private static final int FUNC_REF = 1;
  private static final int NAMESPACE_REF = 2;
  private static final int VARIABLE_OR_NAMESPACE_REF = 3;
  private final int myKind;

  public ELReference(ELExpression element) {
    myElement = element;

    PsiElement parent = myElement.getParent();

    // The call's namespace child becomes NAMESPACE_REF, and any other direct child of the call
    // becomes FUNC_REF: in fn:length(...), fn is the prefix and length is the function.
    if (parent instanceof ELFunctionCallExpression) {
      if (((ELFunctionCallExpression)parent).getNamespace() != myElement) myKind = FUNC_REF;
      else myKind = NAMESPACE_REF;
    }
    else {
      // Everything not directly under a function call lands here; whether it is a top-level
      // variable or a property of a qualifier is decided later through getContext.
      myKind = VARIABLE_OR_NAMESPACE_REF;
    }
  }

  public ELExpression getElement() {
    return myElement;
  }

  public TextRange getRangeInElement() {
    // A quoted key keeps its quotes out of the range: the 6-character text 'name' gives the range
    // 1..5, which covers just name.
    if (myElement instanceof ELLiteralExpression) {
      return new TextRange(1, myElement.getTextLength() - 1);
    }
    return new TextRange(0,myElement.getTextLength());
  }

  @Nullable
  public PsiElement resolve() {
    final ResolveResult[] results = multiResolve(false);

    // With no candidate or several, a simple property getter among them wins; if there is none,
    // the reference counts as unresolved.
    if (results.length != 1) {
      for (ResolveResult result : results) {
        final PsiElement psiElement = result.getElement();
        if (psiElement instanceof PsiMethod && PropertyUtil.isSimplePropertyGetter((PsiMethod)psiElement)) {
          return psiElement;
        }
      }
      return null;
    }
    return results[0].getElement();
  }

  @NotNull
  public String getCanonicalText() {
    String text = myElement.getText();
    // A literal drops its surrounding quotes. A failed strip, or a null text on any other
    // expression, ends in IllegalStateException so the method never returns null.
    if (myElement instanceof ELLiteralExpression) {
      final String stripped = StringUtil.stripQuotesAroundValue(text);
      if (stripped != null) {
        return stripped;
      }
    }
    else if (text != null) {
      return text;
    }

    throw new IllegalStateException();
  }

  @Nullable
  public PsiElement handleElementRename(String newName) throws IncorrectOperationException {
    String newElementName = newName;
    // Function names and prefixes are renamed verbatim. For a qualified property, a new name that
    // is an accessor such as getFirstName is reduced to firstName; a name that yields no property
    // name is used as given.
    boolean doRename = myKind == FUNC_REF || myKind == NAMESPACE_REF;
    
    if (myKind == VARIABLE_OR_NAMESPACE_REF) {
      if (getContext() != null) {
        newElementName = PropertyUtil.getPropertyName(newName);
        if (newElementName == null) newElementName = newName;
      }
      doRename = true;
    }

    if (doRename) {
      // Only the first token of the expression is swapped, for a fresh leaf of the same token
      // type.
      PsiElement firstChild = myElement.getFirstChild();
      CharTable charTableByTree = SharedImplUtil.findCharTableByTree(SourceTreeToPsiMap.psiElementToTree(firstChild));
      IElementType type = myElement.getNode().getFirstChildNode().getElementType();

      // A string-literal key keeps its own quote characters: renaming 'old' to foo produces 'foo'.
      if (type == ELTokenType.JSP_EL_STRING_LITERAL) {
        String s = myElement.getText();
        newElementName = s.substring(0, 1) + newElementName + s.substring(s.length() - 1);
      }

      TreeElement element = ASTFactory.leaf(type, newElementName);
      // The leaf is first added to a dummy holder built with the original tree's char table, so it
      // already sits in a tree when it is passed to replace.
      FileElement holder = DummyHolderFactory.createHolder(myElement.getManager(), myElement, charTableByTree).getTreeElement();
      holder.rawAddChildren(element);
      
      firstChild.replace(element.getPsi());
    }

    return null;
  }

  @Nullable
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    // Binding to another element does nothing here and leaves the text unchanged.
    return null;
  }

  public boolean isSoft() {
    if (myKind == VARIABLE_OR_NAMESPACE_REF) {
      final PsiElement parent = myElement.getParent();

      // A name placed directly inside a slice expression is never soft, so failing to resolve it
      // is reported.
      if (parent instanceof ELSliceExpression) return false;

      // Otherwise softness depends on the qualifier's type; an unqualified name gets false from
      // isSoftContext.
      final ELExpression context = getContext();
      return isSoftContext(context, myElement.getContainingFile());
    }

    if (myKind == NAMESPACE_REF) {
      PsiFile psiFile = myElement.getContainingFile();
      // A prefix is tolerated only when the index records some file that includes this one; in a
      // page that nothing includes, it must resolve.
      return JspFileIndex.getInstance(psiFile.getProject()).getFirstIncludingFile(psiFile) != null;
    }

    return false;
  }

  /**
   * Returns true for array types, for map or list special types, for java.lang.Object, for class
   * types that cannot be resolved and for any other kind of type. Returns false for a missing
   * qualifier, for a qualifier resolving to an implicit variable with custom resolution, and for
   * any other resolved class.
   */
  public static boolean isSoftContext(ELExpression context, PsiFile psiFile) {
    if (context == null) return false;
    final PsiReference[] references = context.getReferences();
    final PsiElement contextResolve = references.length > 0 ?
                                      references[0].resolve() : null;

    if (contextResolve instanceof JspImplicitVariableWithCustomResolve) return false;

    final PsiType psiType = ELResolveUtil.resolveContextAsType(context);

    if (psiType instanceof PsiArrayType) return true;

    if (psiType instanceof PsiClassType) {
      final PsiClassType.ClassResolveResult resolveResult =
        psiType.isValid() ? ((PsiClassType)psiType).resolveGenerics(): PsiClassType.ClassResolveResult.EMPTY;
      final PsiClass psiClass = resolveResult.getElement();

      if (psiClass != null) {
        final String qualifiedName = psiClass.getQualifiedName();
        if (ELResolveUtil.isMapOrListSpecialType(psiClass, psiFile)) return true;
        if (!"java.lang.Object".equals(qualifiedName)) return false;
      }
    }
    return true;
  }

  @Nullable
  public ELExpression getContext() {
    return ELResolveUtil.getContext(myElement);
  }

  public String getUnresolvedMessagePattern() {
    if (myKind == FUNC_REF || myKind == NAMESPACE_REF) {
      return myKind == FUNC_REF ?
        PsiBundle.message("el.cannot.resolve.function") :
        PsiBundle.message("el.cannot.resolve.namespace");
    }
    // A qualified name is reported as an unknown property, an unqualified one as an unknown
    // variable.
    return PsiBundle.message((getContext() != null) ? "el.cannot.resolve.property":"el.cannot.resolve.variable");
  }

  public boolean isReferenceTo(PsiElement element) {
    final ResolveResult[] resolveResults = multiResolve(false);

    for (ResolveResult resolveResult : resolveResults) {
      if (areEquivalent(element, resolveResult.getElement())) return true;
    }

    return false;
  }

  /**
   * Checks run in order. An implicit variable declared by an attribute value matches any attribute
   * value with the same text. Any other resolved element is compared through the PSI manager. With
   * nothing resolved, a properties entry matches when its unescaped key equals this reference's
   * text.
   */
  private boolean areEquivalent(PsiElement element, PsiElement resolved) {
    if (element instanceof XmlAttributeValue &&
        resolved instanceof JspImplicitVariable &&
        ((JspImplicitVariable)resolved).getDeclaration() instanceof XmlAttributeValue
      ) {
      return ((XmlAttributeValue)((JspImplicitVariable)resolved).getDeclaration()).getValue().equals(
        ((XmlAttributeValue)element).getValue()
      );
    }

    if (resolved != null) {
      return element.getManager().areElementsEquivalent(element,resolved);
    }

    if (element instanceof IProperty && Comparing.strEqual(((IProperty)element).getUnescapedKey(), getCanonicalText())) {
      return true;
    }

    return false;
  }

  /**
   * Stateless adapter that lets ResolveCache call resolveInner; the one shared INSTANCE is what
   * multiResolve passes to the cache.
   */
  static class MyResolver implements ResolveCache.PolyVariantResolver<ELReference> {
    static final MyResolver INSTANCE = new MyResolver();

    public ResolveResult[] resolve(ELReference ref, boolean incompleteCode) {
      return ref.resolveInner();
    }
  }

  /**
   * Uncached resolution, with one branch per kind.
   */
  public ResolveResult[] resolveInner() {
    if (myKind == FUNC_REF) {
      final XmlNSDescriptor nsDescriptor = getFunctionNsDescriptor();
      if (nsDescriptor instanceof TldDescriptor) {
        final FunctionDescriptor functionDescriptor = ((TldDescriptor)nsDescriptor).getFunctionDescriptor(getCanonicalText());
        if (functionDescriptor != null) {
          final XmlTag tag = functionDescriptor.getTag();
          // The result type and descriptor are stored as user data on the resolved function tag;
          // getFunctionDescriptor below reads the descriptor back from that tag.
          tag.putUserData(ELResolveUtil.EL_VARS_TYPE,functionDescriptor.getResultType());
          tag.putUserData(ELResolveUtil.EL_FUNCTION_DESCRIPTOR,functionDescriptor);
          return toResolveResults(tag);
        }
      }
      return ResolveResult.EMPTY_ARRAY;
    }
    else if(myKind == NAMESPACE_REF) {
      // toResolveResults turns a null prefix declaration into an empty array rather than a null
      // element.
      return toResolveResults( SchemaPrefixReference.resolvePrefix(myElement, myElement.getText()) );
    } else if (myKind == VARIABLE_OR_NAMESPACE_REF) {
      return ELResolveUtil.resolveElement(myElement);
    }
    return null;
  }

  private static ResolveResult[] toResolveResults(PsiElement psiElement) {
    return psiElement == null ? ResolveResult.EMPTY_ARRAY : new ResolveResult[] {new PsiElementResolveResult(psiElement)};
  }

  @Nullable
  private XmlNSDescriptor getFunctionNsDescriptor() {
    if (myKind != FUNC_REF) return null;
    // The call's namespace child has NAMESPACE_REF kind, so its first reference, cast to
    // ELReference, looks its own prefix up through getNsDescriptor.
    final ELVariable namespace = ((ELFunctionCallExpression)myElement.getParent()).getNamespace();
    return namespace != null ?
      ((ELReference)namespace.getReferences()[0]).getNsDescriptor() :
      getNsDescriptorByPrefix("");
  }

  @Nullable
  private XmlNSDescriptor getNsDescriptor() {
    return getNsDescriptorByPrefix(getCanonicalText());
  }

  @Nullable
  private XmlNSDescriptor getNsDescriptorByPrefix(final String prefix) {
    // Only a prefix reference searches: the nearest enclosing XML tag maps the prefix to a
    // namespace URI, and an empty URI yields null.
    if (myKind == NAMESPACE_REF) {
      final XmlTag tag = PsiTreeUtil.getParentOfType(myElement, XmlTag.class, false);
      if (tag == null) return null;

      final String namespace = tag.getNamespaceByPrefix(prefix);
      if (namespace.equals("")) return null;
      return tag.getNSDescriptor(namespace, true);
    }
    
    return null;
  }

  @NotNull
  public Object[] getVariants() {
    if(myKind == VARIABLE_OR_NAMESPACE_REF || myKind == NAMESPACE_REF) {
      // Completion entries are kept in a set where implicit variables with the same name and type
      // count as one entry; the name's hash groups them.
      final Collection<Object> result = new THashSet<Object>(new TObjectHashingStrategy<Object>() {
        public int computeHashCode(Object object) {
          if (object instanceof JspImplicitVariable) {
            String name = ((JspImplicitVariable)object).getName();
            if (name != null) return name.hashCode();
          }
          return object.hashCode();
        }

        public boolean equals(Object o, Object p) {
          return o instanceof JspImplicitVariable && p instanceof JspImplicitVariable &&
                 Comparing.equal(((JspImplicitVariable)o).getName(), ((JspImplicitVariable)p).getName()) &&
                 Comparing.equal(((JspImplicitVariable)o).getType(), ((JspImplicitVariable)p).getType());
        }
      });
      // Completion works on a copy of the file, so the element is mapped back to the original one
      // before its surroundings are scanned.
      final PsiElement element = CompletionUtil.getOriginalOrSelf(myElement);
      ELResolveUtil.process(element, new ELElementProcessor() {
        final XmlTag t = PsiTreeUtil.getParentOfType(element, XmlTag.class);
        // Prefixes are offered only where a top-level name can start: with no qualifier, or as a
        // non-literal expression directly inside a slice.
        final boolean acceptNsPrefixes = ELResolveUtil.getContext(element) == null ||
                                         (element.getParent() instanceof ELSliceExpression && !(element instanceof ELLiteralExpression));
        
        final boolean allowMethodNameCompletion = ELResolveUtil.allowPropertyMethodNameCompletion(element);
        
        public boolean processMethod(PsiMethod method) {
          if(ELResolveUtil.acceptMethodCompletion(method)) {
            final String propertyName = PropertyUtil.getPropertyName(method);

            // A getter-like method becomes a property entry hinted with the property type, so
            // getName() returning String offers name with the hint String. Otherwise the method
            // itself is added when the position allows method-name completion.
            if (propertyName != null && !allowMethodNameCompletion) {
              final PsiType type = PropertyUtil.getPropertyType(method);
              assert type != null;

              final Object o = LookupValueFactory.createLookupValueWithHint(propertyName, BeanProperty.ICON, type.getPresentableText());
              result.add(o);
            } else if (ELResolveUtil.allowMethodNameCompletion(element)) {
              result.add(method);
            }
          }
          return true;
        }

        public boolean processProperty(IProperty property) {
          result.add(property);
          return true;
        }

        public void setSubstitutor(PsiSubstitutor substitutor) {
        }

        @Nullable
        public String getNameHint() {
          return null;
        }

        // A prefix bound to a tag library contributes its functions with the prefix attached, such
        // as fn:length, instead of the bare prefix. Any other accepted prefix is added as a plain
        // string.
        public boolean processNSPrefix(String prefix) {
          if(
            t!=null &&
            acceptNsPrefixes
          ) {
            final XmlNSDescriptor descriptor =
              t.getNSDescriptor(t.getNamespaceByPrefix(prefix), true);
            if (descriptor instanceof TldDescriptor) {
              final TldDescriptor tldDescriptor = (TldDescriptor)descriptor;
              addFunctionVariants(tldDescriptor,prefix+":",result);
              return true;
            }
          }
          if(acceptNsPrefixes) {
            result.add(prefix);
          }
          return true;
        }

        public boolean processVariable(PsiVariable variable) {
          result.add(variable);
          return true;
        }
      });
      // Variables become lookup elements showing their type's presentable text and, when the
      // variable presents itself, its icon; every other entry passes through unchanged.
      return ContainerUtil.map2Array(result, new Function<Object, Object>() {
        public Object fun(Object o) {
          if (o instanceof PsiVariable) {
            final PsiVariable variable = (PsiVariable)o;
            LookupElementBuilder builder = LookupElementBuilder.create(variable, variable.getName());
            builder = builder.setTypeText(variable.getType().getPresentableText());
            if (variable instanceof ItemPresentation) {
              builder = builder.setIcon(((ItemPresentation)variable).getIcon(false));
            }
            return builder;
          }
          return o;
        }
      });
    } else if (myKind == FUNC_REF) {
      // A function name completes with the unprefixed names of its prefix's library functions.
      final XmlNSDescriptor xmlNSDescriptor = getFunctionNsDescriptor();
      if (xmlNSDescriptor instanceof TldDescriptor) {
        final List<Object> result = new ArrayList<Object>(10);
        addFunctionVariants((TldDescriptor)xmlNSDescriptor, "", result);
        final Object[] o = ArrayUtil.toObjectArray(result);
        if(o!=null) return o;
      }
    }

    Object[] o = ArrayUtil.EMPTY_OBJECT_ARRAY;
    if(o!=null) return o;
    throw new IllegalStateException();
  }

  /**
   * Adds one lookup value per library function, named prefix plus function name and hinted with
   * the function's return type.
   */
  private static void addFunctionVariants(final TldDescriptor tldDescriptor, final String prefix, final Collection<Object> result) {
    for(String funName:tldDescriptor.getFunctionNames()) {
      final FunctionDescriptor descriptor = tldDescriptor.getFunctionDescriptor(funName);
      result.add(new LookupValueFactory.LookupValueWithIconAndHint(prefix+funName,PlatformIcons.FUNCTION_ICON,descriptor.getFunctionReturnType()) {});
    }
  }

  /**
   * Reads the descriptor that resolveInner stored on a function tag; it is null for a tag that no
   * function reference has resolved to.
   */
  @Nullable
  public static FunctionDescriptor getFunctionDescriptor(@NotNull XmlTag tag) {
    if (tag == null) {
      throw new IllegalArgumentException();
    }
    return tag.getUserData(ELResolveUtil.EL_FUNCTION_DESCRIPTOR);
  }

  @NotNull
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    final ResolveCache resolveCache = ResolveCache.getInstance(getElement().getProject());
    // Results are cached per reference and computed through MyResolver, and incompleteCode is not
    // passed on. A null result ends in IllegalStateException, so callers always get an array.
    ResolveResult[] results = resolveCache.resolveWithCaching(this, MyResolver.INSTANCE, false, false);

    if (results == null) {
      throw new IllegalStateException();
    }
    return results;
  }

  public LocalQuickFix[] getQuickFixes() {
    // Fixes are offered only for a non-empty qualified name whose qualifier's type resolves to a
    // class.
    if (myKind == VARIABLE_OR_NAMESPACE_REF) {
      final String text = getCanonicalText();

      if (StringUtil.isNotEmpty(text)) {
        final ELExpression context = getContext();

        if (context != null) {
          final PsiType contextType = ELResolveUtil.resolveContextAsType(context);

          if (contextType instanceof PsiClassType) {
            final PsiClass psiClass = ((PsiClassType)contextType).resolve();

            if (psiClass != null) {
              // On a PropertyResourceBundle the name is a bundle key, so the fix creates that
              // property instead of a bean member.
              if ("java.util.PropertyResourceBundle".equals(psiClass.getQualifiedName())) {
                return new LocalQuickFix[]{new CreatePropertyFix(myElement, text, null)};
              }

              PsiType psiType = null;

              // Get the attribute if any
              final XmlAttribute attr = PsiTreeUtil.getParentOfType(context, XmlAttribute.class);
              // Inside a tag attribute whose TLD declares a method signature, the missing member
              // is a method created with that signature under the referenced name. Otherwise the
              // attribute's declared type, if any, becomes the type of the property to create.
              if (attr != null) {
                // We are in the attribute
                final XmlAttributeDescriptor descriptor = attr.getDescriptor();
                if (descriptor instanceof TldAttributeDescriptor) {
                  final TldAttributeDescriptor tldDescriptor = (TldAttributeDescriptor)descriptor;
                  final String methodSignature = tldDescriptor.getMethodSignature();
                  if (methodSignature != null) {
                    final ELMethodSignature signature = new ELMethodSignature(methodSignature);
                    final CreateMethodQuickFix fix = CreateMethodQuickFix.createFix(psiClass, signature.getSignatureForMethodName(text), "");
                    return fix == null ? LocalQuickFix.EMPTY_ARRAY : new LocalQuickFix[]{fix};
                  }
                  final String type = tldDescriptor.getType();
                  psiType = getPsiType(attr, type);
                }
              }
              else {
                // is inside function call ?
                final ELCallExpression callExpression = PsiTreeUtil.getParentOfType(context, ELCallExpression.class);

                // The qualifier's nearest enclosing expression is found in the call's argument
                // list, and the declared parameter at the same position gives the type. A position
                // outside the declared parameters leaves the type unknown.
                if (callExpression != null) {
                  final FunctionDescriptor descriptor = ELResolveUtil.getFunctionDescriptor(callExpression);
                  final ELExpression parameter = PsiTreeUtil.getParentOfType(context, ELExpression.class);
                  final ELParameterList parameterList = callExpression.getParameterList();

                  if (descriptor != null && parameter != null && parameterList != null) {
                    final List<String> parameters = descriptor.getFunctionParameters();
                    final int i = ArrayUtil.indexOf(parameterList.getParameters(), parameter);

                    if (i >= 0 && i < parameters.size()) {
                      psiType = getPsiType(context, parameters.get(i));
                    }
                  }
                }
              }

              // psiType is still null when no expected type was found.
              return CreateBeanPropertyFix.createFixes(text, psiClass, psiType, false);
            }
          }
        }
      }
    }
    return LocalQuickFix.EMPTY_ARRAY;
  }

  @Nullable
  private static PsiType getPsiType(final PsiElement context, final String type) {
    if (type != null) {
      try {
        return JavaPsiFacade.getInstance(context.getProject()).getElementFactory().createTypeFromText(type, context);
      }
      catch (Exception ignore) {
      }
    }
    return null;
  }

  public String toString() {
    return myElement.getText();
  }

  public boolean isPrefixReference() {
    // Only namespace-prefix references report themselves as prefix references.
    return myKind == NAMESPACE_REF;
  }
}
