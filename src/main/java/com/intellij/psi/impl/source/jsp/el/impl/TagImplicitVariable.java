/*
 * Works out the Java type of a variable that a JSP tag declares through its var attribute, for EL
 * and JSP expression support. getType starts from a class name supplied by a caller-given function
 * and replaces it for a few known tag names. It then tries to take the type from the tag's items
 * attribute, then from its value attribute. When an attribute holds an EL or a scriptlet
 * expression, that expression's type is resolved. For iteration, the element type is taken from
 * arrays, Lists, Collections and Maps, with Map iteration in forEach giving Map.Entry.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.StdLanguages;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.GenericsUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiClassType.ClassResolveResult;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.impl.source.jsp.JspImplicitVariableImpl;
import com.intellij.psi.impl.source.jsp.jspXml.JspExpression;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.jsp.el.ELFunctionCallExpression;
import com.intellij.psi.jsp.el.ELSliceExpression;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.NotNullFunction;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class TagImplicitVariable extends JspImplicitVariableImpl {
  @NonNls private static final String SET_TAG_NAME = "set";

  /**
   * Called on each getType with the declaring tag; its result is the fallback class name when
   * neither attribute yields a type.
   */
  private final NotNullFunction<XmlTag, String> myDefaultVarTypeProvider;

  public TagImplicitVariable(final XmlTag jspTag, final XmlAttribute varNameAttribute, final String forcedType
    , NotNullFunction<XmlTag, String> defaultVarTypeProvider
  ) {
    // The attribute's text becomes the variable name and its value element the navigation target;
    // the null passed in third place is left to the superclass.
    super(jspTag,varNameAttribute.getValue(), null, varNameAttribute.getValueElement(), forcedType);
    myDefaultVarTypeProvider = defaultVarTypeProvider;
  }

  @Override
  @NotNull
  public PsiType getType() {
    final XmlTag tag = (XmlTag)getDeclarationScope();
    final String tagName = tag.getLocalName();
    String className = myDefaultVarTypeProvider.fun(tag);

    // These fixed names replace the provider's name, but they still lose to any type found from
    // the items or value attributes below.
    if ("forTokens".equals(tagName) || SET_TAG_NAME.equals(tagName)) {
      className = "java.lang.String";
    }
    else if ("catch".equals(tagName)) {
      className = "java.lang.Exception";
    }

    PsiType type = null, evaluatedType = null;
    // items is always treated as a collection to iterate, so its element type is used; only
    // forEach turns Map elements into Map.Entry. For example items="${m}" with m a Map<String,Foo>
    // gives Map.Entry<String,Foo> under forEach.
    if ((evaluatedType = tryDoEvalTypeFromAttributeValue(tag,"items",true,"forEach".equals(tagName))) != null) {
      type = evaluatedType;
    }
    else if ((evaluatedType = tryDoEvalTypeFromAttributeValue(tag,"value",!SET_TAG_NAME.equals(tagName),false)) != null) {
      type = evaluatedType;
    }

    if (type == null) {
      type = JavaPsiFacade.getElementFactory(tag.getProject()).createTypeByFQClassName(className);
    }
    return type;

  }

  /**
   * Returns null unless the attribute's value element has more than two children, and uses the
   * child at index 1 as the expression holder. The flags are passed on to handleType.
   */
  @Nullable
  private static PsiType tryDoEvalTypeFromAttributeValue(XmlTag tag, @NonNls final String attrName, boolean evaluateComponentType, final boolean treatMapComponentTypeAsEntry) {
    if (tag.getAttributeValue(attrName) != null) {
      final XmlAttribute jstlItemsAttribute = tag.getAttribute(attrName, null);
      final XmlAttributeValue xmlAttributeValue = jstlItemsAttribute != null ? jstlItemsAttribute.getValueElement():null;
      final PsiElement[] itemsValueChildren = xmlAttributeValue != null ? xmlAttributeValue.getChildren():PsiElement.EMPTY_ARRAY;

      if (itemsValueChildren.length > 2) {
        PsiElement valueHolder = itemsValueChildren[1];

        if (valueHolder instanceof ELExpressionHolder) {
          PsiElement[] expressionHolderChildren = valueHolder.getChildren();
          if (expressionHolderChildren.length > 0) {
            PsiElement expression = expressionHolderChildren[0];
            // For a function call the reference is looked up on the method part rather than on the
            // whole call.
            if (expression instanceof ELFunctionCallExpression) {
              expression = ((ELFunctionCallExpression)expression).getMethod();
            } else if (expression instanceof ELSliceExpression) {
              ELExpression from = ((ELSliceExpression)expression).getFrom();
              expression = from == null ? expression : from;
              evaluateComponentType = true;
            }

            // The reference at the last character is the one for the rightmost part of a dotted
            // path, so a.b.c resolves through c.
            PsiReference reference = expression.findReferenceAt(expression.getTextLength() - 1);
            if (reference instanceof ELReference) {
              return handleType(tag, evaluateComponentType, treatMapComponentTypeAsEntry, ELResolveUtil.resolveContextAsType(((ELReference)reference).getElement()));
            }
          }
        } else if (valueHolder instanceof JspExpression) {
          // skip the leading "<%="
          PsiElement javaContext = tag.getContainingFile().getViewProvider().findElementAt(valueHolder.getTextOffset() + 3, StdLanguages.JAVA);

          if (javaContext != null) {
            // Climbs from the Java element at that offset to the outermost enclosing
            // PsiExpression, keeping in prev the expression just inside it.
            PsiExpression e = PsiTreeUtil.getParentOfType(javaContext, PsiExpression.class);
            PsiExpression current = null;
            PsiExpression prev = null;

            while (e != null) {
              prev = current;
              current = e;
              e = PsiTreeUtil.getParentOfType(current, PsiExpression.class);
            }

            // prev stays null when only one expression encloses the element, and then no type is
            // returned.
            if (prev != null) {
              return handleType(tag, evaluateComponentType, treatMapComponentTypeAsEntry, prev.getType());
            }
          }
        }
      }
    }
    return null;
  }

  @Nullable
  static PsiType handleType(XmlTag tag, boolean evaluateComponentType, final boolean treatMapComponentTypeAsEntry, PsiType type) {
    if (type == null) return null;

    if (evaluateComponentType) {
      if (treatMapComponentTypeAsEntry) {
        if (type instanceof PsiClassType) {
          final PsiClassType.ClassResolveResult classResolveResult = ((PsiClassType)type).resolveGenerics();
          final PsiFile file = tag.getContainingFile();

          // Only taken when the type resolves to Map itself or a subtype of it, and only when Map
          // can be found in the file's scope.
          if (isInheritor(getCachedClass(file, "java.util.Map"),classResolveResult)){
            final PsiSubstitutor classSubstitutor = getSubstitutions(classResolveResult);
            final JavaPsiFacade facade = JavaPsiFacade.getInstance(file.getProject());
            PsiClass aClass = facade.findClass("java.util.Map.Entry", getElementDependenciesScope(file));
            assert aClass != null;
            // Map.Entry gets its type arguments by matching parameter names against the Map's
            // substitution, so K and V carry over.
            PsiSubstitutor entrySubstitutor = GenericsUtil.substituteByParameterName(aClass, classSubstitutor);
            return facade.getElementFactory().createType(aClass,entrySubstitutor);
          }
        }
      }
      return evaluateComponentType(type, tag);
    }
    return type;
  }

  @Nullable
  static PsiClass getCachedClass(final PsiFile psiFile, final String clazzName) {
    return JavaPsiFacade.getInstance(psiFile.getProject()).findClass(clazzName, getElementDependenciesScope(psiFile));
  }

  /**
   * Uses the module's runtime scope, without test sources, when the element belongs to a module;
   * otherwise the whole project scope.
   */
  static GlobalSearchScope getElementDependenciesScope(PsiElement psiFile) {
    Module module = ModuleUtil.findModuleForPsiElement(psiFile);
    return module != null ? GlobalSearchScope.moduleRuntimeScope(module, false):GlobalSearchScope.allScope(psiFile.getProject());
  }


  static PsiSubstitutor fillSubstitutionMapFromSupers(PsiClass psiClass, PsiSubstitutor substitutor) {
    return fillSubstitutionMapFromSupers(psiClass, substitutor, new HashSet<PsiClass>(Collections.singleton(psiClass)));
  }

  /**
   * Merges the substitutor of each supertype into the given one and recurses into each supertype's
   * class. The visited set starts with the first class, so each class is expanded at most once
   * even in a cyclic hierarchy.
   */
  private static PsiSubstitutor fillSubstitutionMapFromSupers(PsiClass psiClass, PsiSubstitutor substitutor, Set<PsiClass> visited) {
    for (PsiClassType superType: psiClass.getSuperTypes()) {
      if (superType != null) {
        ClassResolveResult classResolveResult = superType.resolveGenerics();
        substitutor = substitutor.putAll(classResolveResult.getSubstitutor());
        PsiClass superClass = classResolveResult.getElement();
        if (superClass != null && visited.add(superClass)) substitutor = fillSubstitutionMapFromSupers(superClass, substitutor, visited);
      }
    }
    return substitutor;
  }

  @Nullable
  static PsiType evaluateComponentType(final PsiType fromResolved, final PsiElement context) {
    if (fromResolved instanceof PsiArrayType) return ((PsiArrayType) fromResolved).getComponentType();
    if (fromResolved instanceof PsiClassType) {
      final PsiClassType psiClassType = (PsiClassType)fromResolved;
      final PsiClassType.ClassResolveResult classResolveResult = psiClassType.resolveGenerics();

      if (classResolveResult.getElement() != null) {
        final PsiFile psiFile = context.getContainingFile();
        final Project project = psiFile.getProject();
        final PsiManager manager = PsiManager.getInstance(project);
        final GlobalSearchScope scope = GlobalSearchScope.allScope(project);
        PsiType type = evaluateSpecialType(getCachedClass(psiFile, "java.util.List"), classResolveResult, manager, scope, 0);
        if (type != null) return type;
        type = evaluateSpecialType(getCachedClass(psiFile, "java.util.Collection"),classResolveResult, manager, scope,0);
        if (type != null) return type;
        type = evaluateSpecialType(getCachedClass(psiFile, "java.util.Map"),classResolveResult, manager, scope,1);
        return type;
      }

    }
    return null;
  }

  /**
   * Returns null if the class does not inherit listClass. Otherwise it returns the bound argument
   * or falls back to Object.
   */
  @Nullable
  static PsiType evaluateSpecialType(PsiClass listClass, ClassResolveResult classResolveResult, PsiManager manager, GlobalSearchScope scope
    , int typeParameterIndex) {
    if (isInheritor(listClass,classResolveResult)) {
      final PsiTypeParameter[] typeParameters = listClass.getTypeParameters();
      if (typeParameters.length > typeParameterIndex) {
        final PsiSubstitutor psiSubstitutor = getSubstitutions(classResolveResult);
        // Looks for the argument bound to listClass's own parameter, which the substitutor holds
        // when it was filled from the supertypes.
        PsiType type = psiSubstitutor.getSubstitutionMap().get(typeParameters[typeParameterIndex]);
        if (type != null) return type;

        final PsiClass psiClass = classResolveResult.getElement();
        assert psiClass != null;

        // Falls back to the resolved class's own parameter at the same index. For
        // HashMap<String,Integer> with index 1 this finds HashMap's V, Integer.
        final PsiTypeParameter[] typeParametersFromResolveResult = psiClass.getTypeParameters();
        if (typeParametersFromResolveResult.length > typeParameterIndex) {
          type = psiSubstitutor.getSubstitutionMap().get(typeParametersFromResolveResult[typeParameterIndex]);
          if (type != null) return type;
        }
      }
      // Reached for raw types and for classes with too few type parameters, so iteration over them
      // yields Object.
      return JavaPsiFacade.getInstance(manager.getProject()).getElementFactory().createTypeByFQClassName("java.lang.Object", scope);
    }
    return null;
  }

  static PsiSubstitutor getSubstitutions(ClassResolveResult classResolveResult) {
    PsiSubstitutor psiSubstitutor = classResolveResult.getSubstitutor();

    // An empty substitutor, as for a raw class or a class without parameters such as one extending
    // ArrayList<String>, is filled from the supertypes so their arguments can still be found.
    if (psiSubstitutor.getSubstitutionMap().size() == 0) {
      psiSubstitutor = fillSubstitutionMapFromSupers(classResolveResult.getElement(), psiSubstitutor);
    }
    return psiSubstitutor;
  }

  static boolean isInheritor(PsiClass listClass, ClassResolveResult classResolveResult) {
    final PsiClass element = classResolveResult.getElement();

    // A null listClass means the class could not be found in scope, so the answer is false. The
    // check is true for the class itself as well as for any subclass or implementer, at any depth.
    return listClass!=null && (element == listClass || element != null && element.isInheritor(listClass, true));
  }
}
