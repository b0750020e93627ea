/*
 * Models an interceptor class as a JAM environment group, so it also exposes the class's EJB,
 * resource and service references. Bindings are found by searching references to the class and
 * keeping those written as class literals inside a member's @Interceptors annotation. Interceptor
 * methods are found per InterceptorMethodType by searching for methods that carry that type's
 * annotation. The search covers either the interceptor with its supertypes or one given class.
 * Both kinds of result go to a caller's Processor, which can end a search by returning false.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.common.ejb.InterceptorBinding;
import com.intellij.javaee.model.common.ejb.InterceptorMethod;
import com.intellij.javaee.model.common.ejb.InterceptorMethodType;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiFile;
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

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class InterceptorImpl extends EnvironmentGroupImpl implements Interceptor {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.model.annotations.ejb.InterceptorImpl");

  public static final JamAnnotationMeta INTERCEPTORS_ANNO_META = new JamAnnotationMeta("javax.interceptor.Interceptors").
    addAttribute(JamAttributeMeta.CLASS_COLLECTION_VALUE_META);
  /**
   * The key is derived from JAVAEE_ENVIRONMENT_KEY, and getClassMeta returns this meta so that
   * isValid checks against it.
   */
  public static final JamClassMeta<InterceptorImpl> INTERCEPTOR_META =
    new JamClassMeta<InterceptorImpl>(ENV_GROUP_ARCHETYPE, InterceptorImpl.class, InterceptorImpl.JAVAEE_ENVIRONMENT_KEY.subKey("@Interceptor"));

  public InterceptorImpl(PsiClass aPsiClass) {
    super(aPsiClass);
  }

  protected JamClassMeta<?> getClassMeta() {
    return INTERCEPTOR_META;
  }

  public GenericValue<PsiClass> getInterceptorClass() {
    return AnnotationGenericValue.getInstance(getPsiClass());
  }

  public List<InterceptorMethodImpl> getInterceptorMethods() {
    // Unlike the environment getters, this passes only the interceptor's own class to JAM rather
    // than walking getSuperClassList.
    return JamService.getJamService(getPsiClass().getProject()).getAnnotatedMembersList(getPsiClass(), false, true, false, true, InterceptorMethodImpl.METHOD_META);
  }

  public void processInterceptorBindings(final Processor<InterceptorBinding> processor) {
    final PsiClass aClass = getPsiClass();
    // With no class or an invalid one, no search runs and the processor is never called.
    if (aClass == null || !aClass.isValid()) return;
    // Each reference is kept only if it sits inside a class literal (X.class), that literal sits
    // inside both a member and an annotation, and the annotation is
    // javax.interceptor.Interceptors. All other references return true so the search continues.
    // The processor's own result is returned, so false from it stops the search.
    ReferencesSearch.search(aClass).forEach(new Processor<PsiReference>() {
      public boolean process(PsiReference ref) {
        final PsiClassObjectAccessExpression psiClassObjectAccessExpression = PsiTreeUtil.getParentOfType(ref.getElement(), PsiClassObjectAccessExpression.class);
        if (psiClassObjectAccessExpression != null) {
          final PsiAnnotation anno = PsiTreeUtil.getParentOfType(psiClassObjectAccessExpression, PsiAnnotation.class);
          final PsiMember psiMember = PsiTreeUtil.getParentOfType(psiClassObjectAccessExpression, PsiMember.class);
          if (psiMember == null || anno == null) return true;
          if (!"javax.interceptor.Interceptors".equals(anno.getQualifiedName())) return true;
          return processor.process(new InterceptorBinding() {
            public String getEjbName() {
              // Bindings found here carry no bean name; the bound target is given by
              // getTargetMember.
              return null;
            }

            public PsiMember getTargetMember() {
              return psiMember;
            }

            // The annotation is looked up again at delete time. If its value array holds exactly
            // one class, the whole annotation is removed; otherwise only this class literal is.
            // For example, deleting A from @Interceptors({A.class, B.class}) leaves
            // @Interceptors({B.class}), while deleting it from @Interceptors(A.class) removes the
            // annotation. Failures are logged rather than thrown.
            public void delete() {
              try {
                final PsiAnnotation anno = PsiTreeUtil.getParentOfType(psiClassObjectAccessExpression, PsiAnnotation.class);
                // the last class in the list takes the whole annotation with it
                if (anno != null && AnnotationModelUtil.getPsiClassArrayValue(anno, "value").size() == 1) {
                  anno.delete();
                }
                else {
                  psiClassObjectAccessExpression.delete();
                }
              }
              catch (IncorrectOperationException e) {
                LOG.error(e);
              }
            }
          });
        }
        return true;
      }
    });
  }

  /**
   * A null aClass means a deep scan that starts at this interceptor and covers its supertypes. A
   * non-null aClass must be this class or one of its supertypes, or the method returns without
   * calling the processor. In that case the scan starts at aClass and stops after the first class
   * of its super list. For example, if interceptor B extends A, passing A scans from A.
   */
  public void processInterceptorMethods(PsiClass aClass, final Processor<InterceptorMethod> processor) {
    final PsiClass current = getPsiClass();
    final boolean deep = aClass == null;
    if (current == null || (!deep && current != aClass && !current.isInheritor(aClass, true))) return;
    processInterceptorMethodsImpl(deep? current: aClass, processor, deep);
  }

  /**
   * For each method type, the annotation class is resolved in the start class's resolve scope, and
   * types whose annotation cannot be resolved are skipped. Each search is limited to one class's
   * file, so methods of other classes in the same file are filtered out by the containing-class
   * check. A false from the processor ends only the current search; the loops still go on to the
   * next class and type.
   */
  static void processInterceptorMethodsImpl(final PsiClass current, final Processor<InterceptorMethod> processor, final boolean deep) {
    for (final InterceptorMethodType type : InterceptorMethodType.values()) {
      final PsiClass annoClass = JavaPsiFacade.getInstance(current.getProject()).findClass(type.getMethodAnnotation(), current.getResolveScope());
      if (annoClass == null) continue;
      for (final PsiClass aClass : JamCommonUtil.getSuperClassList(current)) {
        AnnotatedMembersSearch.search(annoClass, GlobalSearchScope.fileScope(aClass.getContainingFile())).forEach(new Processor<PsiMember>() {
          public boolean process(PsiMember member) {
            if (member instanceof PsiMethod && member.getContainingClass() == aClass) {
              if (!processor.process(new MyInterceptorMethod(member, type))) return false;
            }
            return true;
          }
        });
        // In a non-deep scan the loop stops after the first class.
        if (!deep) break;
      }
    }
  }

  /**
   * Pairs a found method with the type whose annotation found it. Equality uses both fields, so
   * one method found under two annotation types yields two distinct entries.
   */
  private static class MyInterceptorMethod implements InterceptorMethod {
    private final PsiMember myMember;
    private final InterceptorMethodType myType;

    public MyInterceptorMethod(PsiMember member, InterceptorMethodType type) {
      myMember = member;
      myType = type;
    }

    @Nullable
    public PsiMethod getMethod() {
      // Instances are created only from members that passed the PsiMethod check in
      // processInterceptorMethodsImpl.
      return (PsiMethod)myMember;
    }

    public InterceptorMethodType getType() {
      return myType;
    }

    public void delete() throws IncorrectOperationException {
      // Removes only the annotation for this method's type and leaves the method in place; nothing
      // happens if the annotation is already gone.
      final PsiAnnotation anno = getDefiningElement();
      if (anno != null) anno.delete();
    }

    public PsiAnnotation getDefiningElement() {
      // Looked up fresh on each call, so this returns null once the annotation has been removed.
      return myMember.getModifierList().findAnnotation(myType.getMethodAnnotation());
    }

    public PsiFile getContainingFile() {
      return myMember.getContainingFile();
    }

    public boolean equals(final Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      final MyInterceptorMethod that = (MyInterceptorMethod)o;

      if (myMember != null ? !myMember.equals(that.myMember) : that.myMember != null) return false;
      if (myType != that.myType) return false;

      return true;
    }

    /**
     * Hashes the same two fields that equals compares, with the usual 31 multiplier.
     */
    public int hashCode() {
      int result = myMember != null ? myMember.hashCode() : 0;
      result = 31 * result + (myType != null ? myType.hashCode() : 0);
      return result;
    }
  }
}
