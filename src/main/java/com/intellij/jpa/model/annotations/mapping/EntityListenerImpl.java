/*
 * Models a class used as a JPA entity listener in the annotation-based model, finding its bindings
 * and callback methods through PSI searches. Bindings come from references to the listener class
 * that appear as class literals inside a javax.persistence.EntityListeners annotation on a class,
 * and each binding can delete its own literal or the whole annotation. Callback methods are found
 * per EntityListenerMethodType by resolving that type's annotation class and searching annotated
 * members in the file of each class from getSuperClassList, optionally stopping after the first
 * entry. Results are pushed to a caller's Processor, and a false return from it stops the current
 * search.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.common.persistence.mapping.EntityListener;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerBinding;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethod;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethodType;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Comparing;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.AnnotatedMembersSearch;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;
import com.intellij.util.xml.GenericValue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EntityListenerImpl extends CommonModelElement.PsiBase implements EntityListener, JamElement {

  public static final JamAnnotationMeta ENTITY_LISTENERS_ANNO_META =
    new JamAnnotationMeta("javax.persistence.EntityListeners").addAttribute(JamAttributeMeta.CLASS_COLLECTION_VALUE_META);

  /**
   * JAM meta that maps a PsiClass to its EntityListenerImpl element; isValid compares this
   * instance against the element it returns.
   */
  public static final JamClassMeta<EntityListenerImpl> ENTITY_LISTENER_META =
    new JamClassMeta<EntityListenerImpl>(null, EntityListenerImpl.class);
  private static final Logger LOG = Logger.getInstance("#com.intellij.jpa.model.annotations.mapping.EntityListenerImpl");

  private final PsiClass myPsiClass;

  public EntityListenerImpl(PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  public PsiClass getPsiClass() {
    return myPsiClass;
  }

  @NotNull
  public PsiElement getPsiElement() {
    final PsiClass psiClass = getPsiClass();
    // getPsiClass returns the constructor argument unchanged, and the constructor does not reject
    // null.
    assert psiClass != null;
    return psiClass;
  }

  public boolean isValid() {
    // Stays valid only while the JAM meta still maps the class to an element equal to this one, so
    // the instance goes stale once the model yields a different element for the class.
    return super.isValid() && Comparing.equal(ENTITY_LISTENER_META.getJamElement(getPsiClass()), this);
  }

  public GenericValue<PsiClass> getClazz() {
    return (GenericValue<PsiClass>)AnnotationGenericValue.getInstance(getPsiClass(), null, null);
  }

  public void processEntityListenerBindings(final Processor<EntityListenerBinding> processor) {
    final PsiClass psiClass = getPsiClass();
    // Returns without calling the processor when the class is missing or no longer valid.
    if (psiClass == null || !psiClass.isValid()) return;
    ReferencesSearch.search(psiClass).forEach(new Processor<PsiReference>() {
      public boolean process(PsiReference t) {
        // A reference counts only when it sits inside a class literal such as Foo.class; other
        // usages, such as variable types, are skipped.
        final PsiClassObjectAccessExpression classAccessExpression = PsiTreeUtil.getParentOfType(t.getElement(), PsiClassObjectAccessExpression.class);
        if (classAccessExpression != null) {
          final PsiAnnotation psiAnnotation = PsiTreeUtil.getParentOfType(classAccessExpression, PsiAnnotation.class);
          final PsiMember psiMember = PsiTreeUtil.getParentOfType(classAccessExpression, PsiMember.class);
          // The literal's nearest enclosing member must be a class, and its enclosing annotation
          // must have this exact qualified name, so a literal inside an annotation on a method or
          // field is ignored.
          if (psiMember instanceof PsiClass && psiAnnotation != null && "javax.persistence.EntityListeners".equals(psiAnnotation.getQualifiedName())) {
            if (!processor.process(new EntityListenerBinding() {
              public String getEntityBaseClassName() {
                return ((PsiClass)psiMember).getQualifiedName();
              }

              @NotNull
              public PersistentEntityBase getTargetObject() {
                // The binding target is the first persistent object of EntityBaseImpl type for the
                // annotated class; the assertion fails if that class has none.
                final PersistentEntityBase firstPersistentObjectOfClass = JpaUtil.getFirstPersistentObjectOfClass((PsiClass)psiMember, EntityBaseImpl.class);
                assert firstPersistentObjectOfClass != null;
                return firstPersistentObjectOfClass;
              }

              public void delete() {
                try {
                  // Re-finds the enclosing annotation at delete time. If its value array holds
                  // only this class, the whole annotation is removed so no empty list is left;
                  // otherwise only this literal goes, e.g. deleting A from {A.class, B.class}
                  // leaves {B.class}.
                  final PsiAnnotation psiAnnotation1 = PsiTreeUtil.getParentOfType(classAccessExpression, PsiAnnotation.class);
                  if (psiAnnotation1 != null && AnnotationModelUtil.getPsiClassArrayValue(psiAnnotation1, "value").size() == 1) {
                    psiAnnotation1.delete();
                  } else {
                    classAccessExpression.delete();
                  }
                } catch (IncorrectOperationException e) {
                  // Failures are logged rather than rethrown, since this delete declares no
                  // exception.
                  LOG.error(e);
                }
              }
            })) {
              // Returning false ends the reference search as soon as the caller's processor asks
              // to stop.
              return false;
            }
          }
        }
        return true;

      }
    });

  }

  /**
   * With a null currentClass every class from the listener's superclass list is searched;
   * otherwise only currentClass is searched, and only when it is the listener class itself or a
   * class the listener inherits from.
   */
  public void processEntityListenerMethods(@Nullable PsiClass currentClass, Processor<EntityListenerMethod> processor) {
    final PsiClass topClass = getPsiClass();
    final boolean processDeep = currentClass == null;
    // Example: listener L extends B. Passing B goes on because L is a deep inheritor of B, and
    // only B's own methods are reported; an unrelated class C returns at once.
    if (topClass == null || !processDeep && topClass != currentClass && !topClass.isInheritor(currentClass, true)) return;
    processEntityListenerMethodsImpl(processDeep ? topClass : currentClass, processor, processDeep);
  }

  /**
   * The outer loop runs over method types and the inner one over classes, so results arrive
   * grouped by type rather than by class.
   */
  public static void processEntityListenerMethodsImpl(final PsiClass interceptorClass, final Processor<EntityListenerMethod> processor, boolean processDeep) {
    for (final EntityListenerMethodType type : EntityListenerMethodType.values()) {
      // The callback annotation is resolved in the listener's resolve scope; when it cannot be
      // found, that method type is skipped entirely.
      final PsiClass annotationClass = JavaPsiFacade.getInstance(interceptorClass.getProject()).findClass(type.getMethodAnnotation(), interceptorClass.getResolveScope());
      if (annotationClass != null) {
        for (final PsiClass currentClass : JamCommonUtil.getSuperClassList(interceptorClass)) {
          // The search is limited to the file of currentClass, and the check below keeps only
          // methods whose containing class is exactly currentClass, dropping fields and members of
          // other classes in the same file.
          AnnotatedMembersSearch.search(annotationClass, GlobalSearchScope.fileScope(currentClass.getContainingFile())).forEach(new Processor<PsiMember>() {

            public boolean process(PsiMember t) {
              if (t instanceof PsiMethod && t.getContainingClass() == currentClass) {
                if (!processor.process(new MyEntityListenerMethod(t, type))) return false;
              }
              return true;
            }
          });
          // In shallow mode only the first entry of the class list is searched.
          if (!processDeep) {
            break;
          }
        }
      }
    }
  }

  /**
   * Pairs an annotated member with the callback type it was found under; equality uses both, so
   * one method annotated for two types yields two distinct entries.
   */
  private static class MyEntityListenerMethod implements EntityListenerMethod {

    private final PsiMember myT;
    private final EntityListenerMethodType myType;

    public MyEntityListenerMethod(final PsiMember t, final EntityListenerMethodType type) {
      myT = t;
      myType = type;
    }

    @Nullable
    public PsiMethod getMethod() {
        // Instances are created only for members already checked to be PsiMethod, so the cast
        // holds for them.
        return ((PsiMethod)myT);
    }

    public EntityListenerMethodType getType() {
      return myType;
    }

    /**
     * Removes only the callback annotation and leaves the method in place; does nothing when the
     * annotation is already gone.
     */
    public void delete() throws IncorrectOperationException{
      final PsiAnnotation psiAnnotation = getDefiningElement();
      if (psiAnnotation != null) {
        psiAnnotation.delete();
      }
    }

    public PsiAnnotation getDefiningElement() {
      // Looks the annotation up by the type's qualified annotation name on the member's modifier
      // list.
      return myT.getModifierList().findAnnotation(myType.getMethodAnnotation());
    }

    public boolean equals(final Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      final MyEntityListenerMethod that = (MyEntityListenerMethod)o;

      if (myT != null ? !myT.equals(that.myT) : that.myT != null) return false;
      if (myType != that.myType) return false;

      return true;
    }

    public int hashCode() {
      int result = myT != null ? myT.hashCode() : 0;
      result = 31 * result + (myType != null ? myType.hashCode() : 0);
      return result;
    }
  }


}
