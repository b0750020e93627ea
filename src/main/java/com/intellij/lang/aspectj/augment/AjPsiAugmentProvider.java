/*
 * Makes AspectJ inter-type declarations appear as members of the Java classes they target.
 * getAugments passes each valid, non-enum class to getClassAugments. For a named class, the
 * declarations that target it are taken from the stub indexes via getAllDeclarations. Concrete
 * inter-type methods from its interfaces are then added as LightInterTypeMethod wrappers bound to
 * the implementing class. For an interface, concrete inter-type methods become abstract light
 * copies unless a matching method already exists. A public no-arg constructor is synthesized when
 * inter-type constructors would otherwise hide the implicit one.
 */
package com.intellij.lang.aspectj.augment;

import com.google.common.collect.Lists;
import com.intellij.lang.aspectj.index.stub.AspectJInterTypeClassIndex;
import com.intellij.lang.aspectj.index.stub.AspectJInterTypeFieldIndex;
import com.intellij.lang.aspectj.index.stub.AspectJInterTypeMethodIndex;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.lang.aspectj.psi.PsiInterTypeMethod;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.IndexNotReadyException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.NullableComputable;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.augment.PsiAugmentProvider;
import com.intellij.psi.impl.light.LightMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.util.MethodSignature;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AjPsiAugmentProvider extends PsiAugmentProvider {
  @NotNull
  public <Psi extends PsiElement> List<Psi> getAugments(@NotNull PsiElement element, @NotNull Class<Psi> type) {
    return getAjAugments(element, type);
  }

  @NotNull
  public static <Psi extends PsiElement> List<Psi> getAjAugments(@NotNull PsiElement element, @NotNull Class<Psi> type) {
    // A stale element or anything that is not a class gets an empty list; isValid is checked
    // before anything is read from it.
    if (element.isValid() && element instanceof PsiClass) {
      return getClassAugments((PsiClass) element, type);
    }
    return Collections.emptyList();
  }

  @NotNull
  private static <Psi extends PsiElement> List<Psi> getClassAugments(@NotNull final PsiClass aClass, @NotNull Class<Psi> type) {
    List<Psi> result = Lists.newArrayList();
    // Enums get nothing at all, not even the inter-type methods of the interfaces they implement.
    if (aClass.isEnum()) return result;
    // Anonymous classes skip the direct lookup and only pick up methods through their base
    // interface below.
    if (!(aClass instanceof PsiAnonymousClass)) {
      addClassAugments(result, aClass, type);
    }

    // Only the base type counts, and only when it resolves to an interface; resolving runs inside
    // a read action.
    if (aClass instanceof PsiAnonymousClass) {
      final PsiClass baseClass = ApplicationManager.getApplication().runReadAction(new NullableComputable<PsiClass>() {
        public PsiClass compute() {
          return ((PsiAnonymousClass)aClass).getBaseClassType().resolve();
        }
      });
      if (baseClass != null && baseClass.isInterface()) {
        addInterfaceAugments(result, baseClass, aClass, type);
      }
    }
    else if (!aClass.isInterface()) {
      PsiClass[] interfaces = ApplicationManager.getApplication().runReadAction(new Computable<PsiClass[]>() {
        public PsiClass[] compute() {
          return aClass.getInterfaces();
        }
      });

      for (PsiClass anInterface : interfaces) {
        addInterfaceAugments(result, anInterface, aClass, type);
      }
    }
    return result;
  }

  private static <Psi extends PsiElement> void addClassAugments(@NotNull final Collection<Psi> result, @NotNull final PsiClass aClass,
                                                                @NotNull final Class<Psi> type) {
    // A null result means no lookup was possible, so nothing is added, not even the constructor.
    Collection<PsiInterTypeDeclaration> classes = getAllDeclarations(aClass, type);
    if (classes == null) return;
    boolean isInterface = aClass.isInterface();
    for (PsiInterTypeDeclaration member : classes) {
      // On a class every declaration is added as is. On an interface only fields and explicitly
      // abstract methods are added here; concrete methods are handled below and other kinds are
      // dropped.
      if (!isInterface || isAbstractMethod(member) || type == PsiField.class) {
        //noinspection unchecked
        result.add((Psi)member);
      }
    }
    // Each concrete method is wrapped as an abstract light copy. It is skipped when a method with
    // the same signature, compared with the empty substitutor, is already in result, is declared
    // in the interface itself, or is found in a super-interface.
    if (isInterface && type == PsiMethod.class) {
      List<PsiMethod> ownMethods = null;
      nextMethod:
      for (PsiInterTypeDeclaration member : classes) {
        if (isAbstractMethod(member)) {
          continue;
        }
        final MethodSignature subSignature = ((PsiMethod)member).getSignature(PsiSubstitutor.EMPTY);
        for (Psi psi : result) {
          if (subSignature.equals(((PsiMethod) psi).getSignature(PsiSubstitutor.EMPTY))) {
            continue nextMethod;
          }
        }
        // The interface's own methods are fetched lazily, once, and only if some candidate gets
        // past the first check.
        if (ownMethods == null) {
          ownMethods = PsiTreeUtil.getChildrenOfTypeAsList(aClass, PsiMethod.class);
        }
        for (PsiMethod method : ownMethods) {
          if (subSignature.equals(method.getSignature(PsiSubstitutor.EMPTY))) {
            continue nextMethod;
          }
        }
        for (PsiClass parent : aClass.getInterfaces()) {
          final PsiClass finalParent = parent;
          // The guard is keyed on aClass, so a nested lookup for the same class is cut off and
          // yields null, which counts as no match.
          PsiMethod m = RecursionManager.doPreventingRecursion(aClass, true, new NullableComputable<PsiMethod>() {
            public PsiMethod compute() {
              return finalParent.findMethodBySignature((PsiMethod)member, true);
            }
          });
          if (m != null) {
            continue nextMethod;
          }
        }
        //noinspection unchecked
        result.add((Psi) new LightInterTypeMethod((PsiInterTypeMethod) member, aClass));
      }
    }
    // Example: if the inter-type constructors are only Foo(int) and Foo declares no constructor,
    // addCtor ends true and public Foo() is added. A zero-parameter inter-type constructor stops
    // the search, because it already supplies one.
    if (type == PsiMethod.class) {
      boolean addCtor = false;
      for (PsiInterTypeDeclaration classMember : classes) {
        if (!(classMember instanceof PsiMethod)) continue;
        PsiMethod method = (PsiMethod) classMember;
        if (!method.isConstructor()) continue;
        addCtor = true;
        if (method.getParameterList().getParametersCount() == 0) {
          addCtor = false;
          break;
        }
      }
      if (addCtor) {
        List<PsiMethod> ownMethods = PsiTreeUtil.getChildrenOfTypeAsList(aClass, PsiMethod.class);
        addCtor = !ContainerUtil.exists(ownMethods, new Condition<PsiMethod>() {
          @Override
          public boolean value(PsiMethod method) {
            return method.isConstructor();
          }
        });
        if (addCtor) {
          PsiElementFactory elementFactory = JavaPsiFacade.getInstance(aClass.getProject()).getElementFactory();
          // The method is built from text with aClass as context, so it carries the class name but
          // has no source of its own.
          PsiMethod method = elementFactory.createMethodFromText("public " + aClass.getName() + "() {}", aClass);
          //noinspection unchecked
          result.add((Psi) new LightMethod(aClass.getManager(), method, aClass) {
            @NotNull
            @Override
            public PsiElement getNavigationElement() {
              final PsiElement navElem = aClass.getNavigationElement();
              // The return type is declared not-null, so a null from the class is thrown rather
              // than returned.
              if (navElem == null) throw new IllegalStateException();
              return navElem;
            }
          });
        }
      }
    }
  }

  private static <Psi extends PsiElement> void addInterfaceAugments(@NotNull final Collection<Psi> result,
                                                                    @NotNull final PsiClass anInterface,
                                                                    @NotNull final PsiClass aClass, @NotNull Class<Psi> type) {
    // Only method requests with non-abstract declarations add anything; fields, classes and
    // abstract methods of the interface are not copied into the implementor.
    final Collection<PsiInterTypeDeclaration> interfaceDeclarations = getAllDeclarations(anInterface, type);
    if (interfaceDeclarations == null) return;
    List<PsiMethod> ownMethods = null;
    nextDeclaration:
    for (PsiInterTypeDeclaration interfaceDeclaration : interfaceDeclarations) {
      if (type == PsiMethod.class && !isAbstractMethod(interfaceDeclaration)) {
        final MethodSignature subSignature = ((PsiMethod)interfaceDeclaration).getSignature(PsiSubstitutor.EMPTY);
        if (ownMethods == null) {
          ownMethods = PsiTreeUtil.getChildrenOfTypeAsList(aClass, PsiMethod.class);
        }
        // A method the class declares with the same signature takes precedence, so the inter-type
        // one is not added.
        for (PsiMethod method : ownMethods) {
          if (subSignature.equals(method.getSignature(PsiSubstitutor.EMPTY))) {
            continue nextDeclaration;
          }
        }
        //noinspection unchecked
        result.add((Psi) new LightInterTypeMethod((PsiInterTypeMethod) interfaceDeclaration, aClass));
      }
    }
  }

  @Nullable
  private static Collection<PsiInterTypeDeclaration> getAllDeclarations(@NotNull final PsiClass aClass, @NotNull Class<?> type) {
    String className = ApplicationManager.getApplication().runReadAction(new Computable<String>() {
      public String compute() {
        return aClass.getName();
      }
    });
    // A class without a name cannot be looked up, because the indexes are keyed by class name.
    if (className == null) return null;
    Project project = aClass.getProject();
    // Stub indexes cannot be queried in dumb mode, so augments stay empty until indexing ends.
    if (DumbService.getInstance(project).isDumb()) return null;

    // Only project scope is searched, so inter-type declarations that live in libraries are not
    // found.
    GlobalSearchScope scope = ProjectScope.getProjectScope(project);
    Collection<? extends PsiInterTypeDeclaration> unfilteredResult = null;
    try {
      if (type == PsiField.class) {
        unfilteredResult = AspectJInterTypeFieldIndex.getInstance().get(className, project, scope);
      }
      else if (type == PsiMethod.class) {
        unfilteredResult = AspectJInterTypeMethodIndex.getInstance().get(className, project, scope);
      }
      else if (type == PsiClass.class) {
        unfilteredResult = AspectJInterTypeClassIndex.getInstance().get(className, project, scope);
      }
    }
    catch (IndexNotReadyException ex) {
      // Indexing can still start after the isDumb check, so this is treated like dumb mode.
      return null; // ignore
    }
    // Types other than field, method or class reach here with null and get no declarations.
    if (unfilteredResult == null) return null;
    Collection<PsiInterTypeDeclaration> result = Lists.newLinkedList();
    for (PsiInterTypeDeclaration decl : unfilteredResult) {
      // The index is keyed by simple name, so declarations aimed at a.Foo and b.Foo both come back
      // for Foo. Only those whose inter-type reference resolves to a class equivalent to aClass
      // are kept.
      if (!aClass.isEquivalentTo(decl.getInterTypeReference().getReferencedClass())) continue;
      result.add(decl);
    }
    return result;
  }

  private static boolean isAbstractMethod(@Nullable PsiInterTypeDeclaration member) {
    // Only an explicitly written abstract modifier counts; a method that is abstract by any other
    // means is treated as concrete.
    return member instanceof PsiMethod && ((PsiMethod) member).getModifierList().hasExplicitModifier(PsiModifier.ABSTRACT);
  }
}
