/*
 * Resolves a FreeMarker name, such as a variable, a macro parameter or a member after a qualifier,
 * to its targets, and builds completion variants, inferred types, a quick fix and
 * unresolved-reference messages from those targets. multiResolve goes through the platform
 * ResolveCache, which calls resolveInner through MY_RESOLVER. resolveInner feeds an
 * FtlVariantsProcessor through processVariantsInner. That same walk also serves completion in
 * getVariants and overload lookup in getCallableCandidates. Unqualified names see macro parameters
 * and enclosing scopes; qualified names see the declarations of the qualifier's type and of its
 * resolved target. Subclasses supply the name, the qualifier and the rename edit, and equality
 * depends only on the wrapped element.
 */
package com.intellij.freemarker.psi;

import com.intellij.codeInsight.CharTailType;
import com.intellij.codeInsight.TailType;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.util.SimpleMethodCallLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.TailTypeDecorator;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixProvider;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.FtlReferenceContributor;
import com.intellij.freemarker.psi.directives.FtlAssignDirective;
import com.intellij.freemarker.psi.directives.FtlAssignmentDeclaration;
import com.intellij.freemarker.psi.directives.FtlImportDirective;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.directives.FtlParameterDeclaration;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlCompositeType;
import com.intellij.freemarker.psi.variables.FtlDynamicMember;
import com.intellij.freemarker.psi.variables.FtlImplicitVariable;
import com.intellij.freemarker.psi.variables.FtlMethodType;
import com.intellij.freemarker.psi.variables.FtlParameter;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.CheckUtil;
import com.intellij.psi.impl.beanProperties.BeanPropertyElement;
import com.intellij.psi.impl.source.resolve.ResolveCache;
import com.intellij.psi.resolve.JavaMethodResolveHelper;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.scope.util.PsiScopesUtil;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FtlQualifiedReference implements PsiPolyVariantReference, LocalQuickFixProvider {
  /**
   * Key stored in every initial ResolveState, holding the element this reference belongs to, so
   * processors and declarations can tell where resolution started.
   */
  public static final Key<PsiElement> PLACE = Key.create("PLACE");
  /**
   * Resolver handed to ResolveCache; the cache runs it only when it holds no stored result, so
   * repeated multiResolve calls reuse earlier results instead of rerunning resolveInner.
   */
  private static final ResolveCache.PolyVariantResolver<FtlQualifiedReference> MY_RESOLVER = new ResolveCache.PolyVariantResolver<FtlQualifiedReference>() {
    public FtlResolveResult[] resolve(final FtlQualifiedReference expression, boolean incompleteCode) {
      return expression.resolveInner();
    }
  };

  private final FtlReferenceQualifier myElement;

  protected FtlQualifiedReference(FtlReferenceQualifier element) {
    myElement = element;
  }

  @NotNull
  public FtlExpression getElement() {
    return myElement;
  }

  @NotNull
  public String getCanonicalText() {
    return myElement.getText();
  }

  /**
   * Marked soft, so the platform does not flag an unresolved name as an error on its own account.
   */
  public boolean isSoft() {
    return true;
  }

  /**
   * Returns the reference of the enclosing expression, for example the outer name in a.b. When the
   * parent is an index expression whose own qualified reference is this one, there is no outer
   * reference and null is returned.
   */
  @Nullable
  public FtlQualifiedReference getParentReference() {
    PsiElement parent = getValidExpression().getParent();
    if (parent == null) return null;

    if (parent instanceof FtlIndexExpression) {
      if (this == ((FtlIndexExpression)parent).getQualifiedReference()) {
        return null;
      }
    }
    return FtlPsiUtil.getReference(parent);
  }

  /**
   * When a plain, uncalled reference points at a Java method or dynamic member, a getter-style new
   * name is turned into its property name. For example, renaming to "getTitle" writes "title", so
   * the template keeps property access. A name that PropertyUtil does not see as an accessor gives
   * null and is written unchanged.
   */
  public PsiElement handleElementRename(String newText) throws IncorrectOperationException {
    CheckUtil.checkWritable(myElement);
    if (!isCall()) {
      PsiElement target = resolve();
      if (target instanceof PsiMethod || target instanceof FtlDynamicMember) {
        String propertyName = PropertyUtil.getPropertyName(newText);
        if (propertyName != null) newText = propertyName;
      }
    }
    return doHandleElementRename(newText);
  }

  protected abstract PsiElement doHandleElementRename(String newText) throws IncorrectOperationException;

  /**
   * Binding to the current target changes nothing. A named element is bound by renaming this
   * reference to its name, and any other element leaves the text as it is.
   */
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    if (isReferenceTo(element)) {
      return myElement;
    }

    if (element instanceof PsiNamedElement) {
      return handleElementRename(((PsiNamedElement)element).getName());
    }
    return myElement;
  }

  @Nullable
  public abstract String getReferenceName();

  /**
   * Non-null only when this element is the name side of a name=value pair inside an assign
   * directive; in that case the reference is itself the point where the variable is declared.
   */
  @Nullable
  public FtlAssignmentDeclaration getAssignDeclaration() {
    PsiElement parent = myElement.getParent();
    if (parent instanceof FtlNameValuePair) {
      FtlNameValuePair nameValuePair = (FtlNameValuePair)parent;
      if (nameValuePair.getNameElement() == myElement && parent.getParent() instanceof FtlAssignDirective) {
        return ((FtlAssignDirective)parent.getParent()).getDeclarationFor(nameValuePair);
      }
    }
    return null;
  }

  /**
   * Yields no results when there is no name. Bean property elements are replaced by their accessor
   * method, so results point at real Java methods.
   */
  protected FtlResolveResult[] resolveInner() {
    String referenceName = getReferenceName();
    if (referenceName == null) return FtlResolveResult.EMPTY_ARRAY;

    FtlVariantsProcessor<FtlResolveResult> processor = new FtlVariantsProcessor<FtlResolveResult>(this, referenceName) {
      protected FtlResolveResult execute(PsiNamedElement element, JavaMethodResolveHelper.ErrorType error, PsiSubstitutor substitutor) {
        if (element instanceof BeanPropertyElement) {
          return new FtlResolveResult(((BeanPropertyElement)element).getMethod(), error, substitutor);
        } else {
          return new FtlResolveResult(element, error, substitutor);
        }
      }
    };

    FtlAssignmentDeclaration assignmentDeclaration = getAssignDeclaration();
    // The assign declaration is offered to the processor before the scope walk, so the name in an
    // assign resolves to the declaration it creates.
    if (assignmentDeclaration != null) {
      processor.execute(assignmentDeclaration, initialState());
    }

    processVariantsInner(processor, false, initialState());
    return processor.toArray(FtlResolveResult.EMPTY_ARRAY);
  }

  @NotNull
  public final ResolveResult[] multiResolve(boolean incompleteCode) {
    return ResolveCache.getInstance(getElement().getProject()).resolveWithCaching(this, MY_RESOLVER, true, false);
  }

  /**
   * A single result is returned directly. With several results, the implicit variable is returned
   * only if every result is an FtlVariable and exactly one of them is implicit. Any non-variable
   * result or a second implicit variable gives null. For example, two variables with none implicit
   * also give null, since implicit stays unset.
   */
  @Nullable
  public final PsiElement resolve() {
    ResolveResult[] results = multiResolve(false);
    if (results.length == 0) return null;
    if (results.length == 1) return results[0].getElement();

    FtlImplicitVariable implicit = null;
    for (ResolveResult result : results) {
      PsiElement element = result.getElement();
      if (!(element instanceof FtlVariable)) {
        return null;
      }
      if (element instanceof FtlImplicitVariable) {
        if (implicit != null) return null;
        implicit = (FtlImplicitVariable)element;
      }
    }
    return implicit;
  }

  @NotNull
  public Object[] getVariants() {
    // A null name means nothing is filtered, so every visible candidate is collected, and the walk
    // runs in completion mode.
    FtlVariantsProcessor<PsiNamedElement> processor = new FtlVariantsProcessor<PsiNamedElement>(this, null) {
      protected PsiNamedElement execute(PsiNamedElement element, JavaMethodResolveHelper.ErrorType error, PsiSubstitutor substitutor) {
        return element;
      }
    };
    processVariantsInner(processor, true, initialState());
    // Computed once outside the mapping function, since it depends only on this reference and not
    // on each element.
    final boolean isMacroParameter = isMacroParameter(true);
    PsiNamedElement[] elements = processor.toArray(PsiNamedElement.EMPTY_ARRAY);
    return ContainerUtil.map2Array(elements, LookupElement.class, new Function<PsiNamedElement, LookupElement>() {
      public LookupElement fun(PsiNamedElement element) {
        if (element instanceof PsiMethod) {
          return new SimpleMethodCallLookupElement((PsiMethod)element);
        }
        if (element instanceof FtlVariable) {
          FtlVariable variable = (FtlVariable)element;
          // Callable variables get a call-style lookup element. For a macro completed in
          // macro-argument position, a space is inserted instead of the default call insertion.
          final FtlCallableType type = FtlPsiUtil.asInstanceOf(variable.getType(), FtlCallableType.class);
          if (type != null) {
            String name = variable.getName();
            assert name != null;
            return new FtlCallableLookupElement(name, type, false) {
              @Override
              public void handleInsert(InsertionContext context) {
                if (type.isMacro() && isMacroParameter) {
                  // If the user typed a space to accept, it is dropped, because a space is
                  // inserted explicitly just below.
                  if (context.getCompletionChar() == ' ') {
                    context.setAddCompletionChar(false);
                  }
                  TailType.insertChar(context.getEditor(), context.getTailOffset(), ' ');
                } else {
                  super.handleInsert(context);
                }
              }
            };
          }
        }
        String name = element.getName();
        assert name != null;
        String lookupString = name;
        // names that are not valid identifiers have to be accessed via the index syntax
        if (!FtlPsiUtil.isValidVariableName(name) && myElement instanceof FtlReferenceExpression) {
          // For example, a name "my-var" after a qualifier becomes "['my-var']"; without a
          // qualifier it becomes ".vars['my-var']". The plain name is still added as a lookup
          // string, so typing it still matches.
          String quoted = "['" + name + "']";
          lookupString = getReferenceQualifier() == null ? ".vars" + quoted : quoted;
        }

        LookupElementBuilder lookupElement = LookupElementBuilder.create(element, lookupString);
        lookupElement = lookupElement.addLookupString(name).setIcon(element.getIcon(0));
        // Type text comes from the FreeMarker type for template variables and from the Java
        // property type for bean properties; otherwise none is shown.
        if (element instanceof FtlVariable) {
          FtlType type = ((FtlVariable)element).getType();
          if (type != null) {
            lookupElement = lookupElement.setTypeText(type.getPresentableText());
          }
        } else if (element instanceof BeanPropertyElement) {
          PsiType type = ((BeanPropertyElement)element).getPropertyType();
          if (type != null) {
            lookupElement = lookupElement.setTypeText(type.getPresentableText());
          }
        }

        // A macro parameter gets a trailing '=' in argument-name position. An import gets a
        // trailing dot, so a member can be typed next, except when the name sits inside an
        // assignment namespace.
        if (element instanceof FtlParameterDeclaration && isMacroParameter) {
          return TailTypeDecorator.withTail(lookupElement, new CharTailType('='));
        } else if (element instanceof FtlImportDirective && !(myElement.getParent() instanceof FtlAssignmentNamespace)) {
          return TailTypeDecorator.withTail(lookupElement, TailType.DOT);
        } else {
          return lookupElement;
        }
      }
    });
  }

  public boolean isMacroParameter(boolean forCompletion) {
    return getMacroReference(forCompletion) != null;
  }

  /**
   * Shared candidate walk. Without a qualifier, macro-argument positions first offer the macro's
   * parameters, then the walk climbs enclosing scopes. With a qualifier, the qualifier's type
   * declarations are offered first, then those of the qualifier's resolved target. A processor
   * returning false ends the walk at once.
   */
  protected void processVariantsInner(
      PsiScopeProcessor processor,
      boolean forCompletion,
      ResolveState state
  ) {
    FtlExpression qualifier = getReferenceQualifier();
    if (qualifier == null) {
      FtlExpression expression = getMacroReference(forCompletion);
      if (expression != null) {
        FtlCallableType type = FtlPsiUtil.asInstanceOf(expression.getType(), FtlCallableType.class);
        // getMacroReference returned the called macro's reference, whose type is expected to be
        // callable.
        assert type != null;
        Set<String> definedParameters = new THashSet<String>();
        PsiElement parent = myElement.getParent();
        boolean onlyMacroParam = forCompletion && parent instanceof FtlNameValuePair;
        if (onlyMacroParam) {
          // The cast holds: getMacroReference returns non-null for a name-value-pair parent only
          // when the grandparent is an FtlArgumentList.
          FtlArgumentList list = (FtlArgumentList) parent.getParent();
          for (FtlNameValuePair pair : list.getNamedArguments()) {
            // Only pairs before the current one are excluded. For example, when completing the
            // third named argument, names given in the first two are hidden, while later ones are
            // not.
            if (pair == parent) break;
            definedParameters.add(pair.getName());
          }
        }
        for (FtlParameter variable : type.getParameters()) {
          if (!definedParameters.contains(variable.getName())) {
            if (!processor.execute(variable, state)) return;
          }
        }
        // While completing a named-argument name, only parameters make sense, so the scope walk is
        // skipped.
        if (onlyMacroParam) return;
      }
      // Walks up the enclosing scopes starting at this element, with a fresh initial state.
      PsiScopesUtil.treeWalkUp(processor, myElement, null, initialState());
    } else {
      FtlType type = qualifier.getType();
      if (type != null && !type.processDeclarations(processor, myElement, state)) {
        return;
      }

      // Only a FreeMarker reference on the qualifier is resolved here; its target can add
      // declarations beyond those of the type.
      PsiReference reference = qualifier.getReference();
      if (reference instanceof FtlQualifiedReference) {
        PsiElement psiElement = reference.resolve();
        if (psiElement != null && !psiElement.processDeclarations(processor, state, null, myElement)) {
          return;
        }
      }
    }
  }

  /**
   * Finds the macro whose argument this name is. That is either the name side of a named argument
   * in a macro call or, during completion only, the first positional argument of a macro call.
   * Anything else gives null.
   */
  @Nullable
  private FtlExpression getMacroReference(boolean forCompletion) {
    PsiElement parent = myElement.getParent();
    if (parent instanceof FtlNameValuePair) {
      FtlNameValuePair nameValuePair = (FtlNameValuePair)parent;
      if (nameValuePair.getNameElement() == myElement && parent.getParent() instanceof FtlArgumentList && parent.getParent().getParent() instanceof FtlMacro) {
        return ((FtlMacro)parent.getParent().getParent()).getMacroReference();
      }
    }

    if (forCompletion && parent instanceof FtlArgumentList) {
      FtlArgumentList list = (FtlArgumentList)parent;
      if (list.isPositional() && list.getPositionalArguments()[0] == myElement && parent.getParent() instanceof FtlMacro) {
        return ((FtlMacro)parent.getParent()).getMacroReference();
      }
    }

    return null;
  }

  /**
   * Besides direct equivalence, a bean property target also matches its accessor method and a
   * dynamic member also matches its declaration. So a query with the Java method or the member's
   * declaration still finds this reference.
   */
  public boolean isReferenceTo(PsiElement element) {
    PsiManager manager = myElement.getManager();
    for (ResolveResult result : multiResolve(false)) {
      PsiElement target = result.getElement();
      if (manager.areElementsEquivalent(element, target)) return true;
      if (target instanceof BeanPropertyElement && manager.areElementsEquivalent(element, ((BeanPropertyElement)target).getMethod())) {
        return true;
      }
      if (target instanceof FtlDynamicMember && manager.areElementsEquivalent(element, ((FtlDynamicMember)target).getDeclaration())) {
        return true;
      }
    }
    return false;
  }

  @Nullable
  public abstract FtlReferenceQualifier getReferenceQualifier();

  /**
   * A fix is offered only when a qualified reference resolves to exactly one target with a STATIC
   * error, the qualifier has a Java type, and the qualifier resolves to an implicit variable. The
   * fix edits that variable's declaring text to remove ".static" from the end of its declared
   * type, for example "a.B.static" becomes "a.B".
   */
  public LocalQuickFix[] getQuickFixes() {
    final FtlReferenceQualifier qualifier = getReferenceQualifier();
    if (qualifier == null) return LocalQuickFix.EMPTY_ARRAY;
    ResolveResult[] results = multiResolve(false);
    if (results.length != 1) return LocalQuickFix.EMPTY_ARRAY;
    ResolveResult resolveResult = results[0];
    if (!(resolveResult instanceof FtlResolveResult)) return LocalQuickFix.EMPTY_ARRAY;
    if (((FtlResolveResult)resolveResult).getResolveError() != JavaMethodResolveHelper.ErrorType.STATIC) {
      return LocalQuickFix.EMPTY_ARRAY;
    }
    FtlPsiType type = FtlPsiUtil.asInstanceOf(qualifier.getType(), FtlPsiType.class);
    if (type == null) return LocalQuickFix.EMPTY_ARRAY;
    FtlQualifiedReference reference = FtlPsiUtil.getReference(qualifier);
    if (reference == null) return LocalQuickFix.EMPTY_ARRAY;
    PsiElement var = reference.resolve();
    if (!(var instanceof FtlImplicitVariable)) return LocalQuickFix.EMPTY_ARRAY;
    return new LocalQuickFix[] {
        new LocalQuickFix() {
          @NotNull
          public String getName() {
            return FreeMarkerBundle.message("quickfix.convert.to.instance", ((FtlImplicitVariable)var).getName());
          }

          @NotNull
          public String getFamilyName() {
            return getName();
          }

          @Override
          public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
            // The variable and its navigation element are captured when the fix is built, so both
            // are checked again before editing.
            if (!var.isValid()) return;

            PsiElement comment = var.getNavigationElement();
            if (!comment.isValid()) return;

            // getTypeEndOffset works on the element's own text and gives a negative value when no
            // type end is found. Adding the element's start offset turns it into a document
            // offset.
            int offset = FtlReferenceContributor.getTypeEndOffset(comment.getText());
            if (offset < 0) return;
            offset += comment.getTextRange().getStartOffset();
            Document document = PsiDocumentManager.getInstance(project).getDocument(comment.getContainingFile());
            assert document != null;
            // drop the ".static" suffix of the declared type
            if (!StringUtil.endsWith(document.getCharsSequence().subSequence(0, offset), ".static")) return;

            document.deleteString(offset - ".static".length(), offset);
          }
        }
    };
  }

  /**
   * Gives the static-member message only when resolve yields a single target that is a Java
   * member.
   */
  @Nullable
  private String getStaticErrorMessage() {
    PsiElement element = resolve();
    if (element instanceof PsiMember) {
      return FreeMarkerBundle.message("error.static.member.expected");
    }
    return null;
  }

  /**
   * Messages are chosen in this order: macro name, macro parameter, qualified access with a known
   * class, qualified access whose qualifier has no type, unqualified call, then unqualified
   * variable.
   */
  public String getUnresolvedMessage(JavaMethodResolveHelper.ErrorType resolveError) {
    String referenceName = getReferenceName();
    if (myElement.getParent() instanceof FtlMacro) {
      return FreeMarkerBundle.message("error.cannot.resolve.macro", referenceName);
    }

    FtlExpression expression = getMacroReference(false);
    if (expression != null) {
      return FreeMarkerBundle.message("error.cannot.resolve.parameter.0.of.macro.1", referenceName, expression.getText());
    }

    final FtlExpression qualifier = getReferenceQualifier();
    final boolean isCall = isCall();
    if (qualifier != null) {
      PsiClass type = FtlPsiUtil.resolveClassInType(qualifier.getType());
      if (type != null) {
        String typeName = type.getQualifiedName();
        if (isCall) {
          switch (resolveError) {
            case RESOLVE:
              // Argument types are joined for the message; an unknown type prints as "???", and
              // then the message reports ambiguous overloads. For example, arguments of types
              // String and unknown give "name(String, ???)". The cast holds because isCall is true
              // here.
              final Ref<Boolean> containsNulls = Ref.create(false);
              String s = StringUtil.join(((FtlMethodCallExpression)myElement.getParent()).getParameterTypes(), new Function<PsiType, String>() {
                public String fun(PsiType psiType) {
                  if (psiType == null) {
                    containsNulls.set(true);
                    return "???";
                  }
                  return psiType.getPresentableText();
                }
              }, ", ");
              if (containsNulls.get()) {
                return FreeMarkerBundle.message("error.multiple.overloaded.methods", referenceName + "(" + s + ")");
              }
              return FreeMarkerBundle.message("error.no.applicable.method", referenceName, typeName, "(" + s + ")");
            case STATIC:
              String message = getStaticErrorMessage();
              if (message != null) return message;
              return FreeMarkerBundle.message("error.cannot.resolve.method.of", referenceName, typeName);
            case NONE:
              return FreeMarkerBundle.message("error.cannot.resolve.method.of", referenceName, typeName);
          }
        }

        // Field accesses, and calls whose error type the switch does not return for, continue
        // here.
        if (resolveError == JavaMethodResolveHelper.ErrorType.STATIC) {
          String message = getStaticErrorMessage();
          if (message != null) return message;
        }

        return FreeMarkerBundle.message("error.cannot.resolve.field.of", referenceName, typeName);
      } else if (qualifier.getType() == null) {
        if (isCall) {
          return FreeMarkerBundle.message("error.cannot.resolve.method", referenceName);
        }
        return FreeMarkerBundle.message("error.cannot.resolve.field", referenceName);
      }
    }

    if (isCall) {
      return FreeMarkerBundle.message("error.cannot.resolve.function.0", referenceName);
    }

    // A RESOLVE error on a plain variable yields a softer "may be undefined" message rather than
    // "cannot resolve".
    if (resolveError == JavaMethodResolveHelper.ErrorType.RESOLVE) {
      return FreeMarkerBundle.message("variable.may.be.undefined", referenceName);
    }

    return FreeMarkerBundle.message("error.cannot.resolve.variable.0", referenceName);
  }

  /**
   * True when this element is directly the callee of a method call expression.
   */
  public boolean isCall() {
    return getExpressionParent() instanceof FtlMethodCallExpression;
  }

  @Nullable
  public FtlType getType() {
    // Node children accessors such as "*" on a node-typed qualifier always give a collection of
    // nodes, without resolving.
    if (isNodeChidrenAccessor()) {
      return new FtlCollectionType(FtlNodeType.INSTANCE);
    }

    // Collects the types of every resolve result; none gives null, one gives that type, and
    // several give a composite type.
    List<FtlType> types = new SmartList<FtlType>();
    for (ResolveResult result : multiResolve(false)) {
      PsiSubstitutor substitutor = ((FtlResolveResult)result).getSubstitutor();
      PsiElement element = result.getElement();
      if (element instanceof PsiMethod) {
        PsiMethod method = (PsiMethod)element;
        // A no-argument clone() takes the qualifier's own type, so a copy keeps the precise type
        // rather than the declared return type.
        if ("clone".equals(method.getName()) && method.getParameterList().getParametersCount() == 0) {
          FtlReferenceQualifier qualifier = getReferenceQualifier();
          if (qualifier != null) {
            types.add(qualifier.getType());
            continue;
          }
        }
      }
      for (FtlType type : FtlPsiUtil.getAllTypeComponents(FtlPsiUtil.getFtlTypeByPsiElement(element, substitutor), FtlType.class)) {
        // A callable that is not a macro and is reached without a call, such as a getter reached
        // through property access, contributes its result type rather than the callable itself.
        if (!isCall()) {
          if (type instanceof FtlCallableType) {
            FtlCallableType callableType = (FtlCallableType)type;
            if (!callableType.isMacro()) {
              type = callableType.getResultType();
            }
          }
        }
        types.add(type);
      }
    }
    if (types.isEmpty()) return null;
    if (types.size() == 1) return types.get(0);
    return new FtlCompositeType(types.toArray(new FtlType[types.size()]));
  }

  public FtlCallableType[] getCallableCandidates() {
    final String referenceName = getReferenceName();
    if (referenceName == null) return FtlCallableType.EMPTY_ARRAY;
    // The processor is built with no name filter and compares names itself. Java methods become
    // method types carrying the substitutor, signature directives give their own type, and
    // anything else gives null.
    FtlVariantsProcessor<FtlCallableType> processor = new FtlVariantsProcessor<FtlCallableType>(this, null) {
      protected FtlCallableType execute(PsiNamedElement element, JavaMethodResolveHelper.ErrorType error, PsiSubstitutor substitutor) {
        if (!referenceName.equals(element.getName())) return null;

        if (element instanceof PsiMethod) {
          return new FtlMethodType((PsiMethod)element, substitutor);
        }
        if (element instanceof FtlSignatureDirective) {
          return ((FtlSignatureDirective)element).getType();
        }
        return null;
      }
    };

    processVariantsInner(processor, false, initialState());
    return processor.toArray(FtlCallableType.EMPTY_ARRAY);
  }

  private ResolveState initialState() {
    return ResolveState.initial().put(PLACE, myElement);
  }

  @NonNls private static final Pattern NODE_CHILDREN_PATTERN = Pattern.compile("[@\\*]?(\\w*)(\\:(\\w*))?");

  /**
   * Only applies when the qualifier has a node type. The names "*", "**", "@@" and "@*" always
   * count as accessors, other names starting with "@@" never do, and the rest must match
   * NODE_CHILDREN_PATTERN.
   */
  public boolean isNodeChidrenAccessor() {
    FtlReferenceQualifier qualifier = getReferenceQualifier();
    if (qualifier == null) return false;
    FtlNodeType nodeType = FtlPsiUtil.asInstanceOf(qualifier.getType(), FtlNodeType.class);
    if (nodeType == null) return false;
    String referenceName = getReferenceName();
    if (referenceName == null) return false;

    if ("*".equals(referenceName) || "**".equals(referenceName) || "@@".equals(referenceName) || "@*".equals(referenceName)) {
      return true;
    } else if (referenceName.startsWith("@@")) {
      return false;
    } else {
      if (NODE_CHILDREN_PATTERN.matcher(referenceName).matches()) {
        return true;
      }
    }

    return false;
  }

  public PsiElement getExpressionParent() {
    return myElement.getParent();
  }

  /**
   * For calls, the whole call expression is returned, so callers work with the value the call
   * produces; otherwise the reference element itself is returned. An exception is thrown if
   * neither is available.
   */
  @NotNull
  public FtlExpression getValidExpression() {
    if (isCall()) {
      FtlExpression expressionParent = (FtlExpression)getExpressionParent();
      if (expressionParent != null) return expressionParent;
    } else {
      FtlReferenceQualifier myElement = this.myElement;
      if (myElement != null) return myElement;
    }
    throw new IllegalStateException();
  }

  /**
   * Two reference objects on the same element are equal regardless of subclass, and hashCode
   * follows the same element.
   */
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FtlQualifiedReference)) return false;

    FtlQualifiedReference that = (FtlQualifiedReference)o;

    if (!myElement.equals(that.myElement)) return false;

    return true;
  }

  public int hashCode() {
    return myElement.hashCode();
  }
}
