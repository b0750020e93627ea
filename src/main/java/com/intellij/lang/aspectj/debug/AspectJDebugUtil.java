package com.intellij.lang.aspectj.debug;

import com.intellij.debugger.NoDataException;
import com.intellij.debugger.SourcePosition;
import com.intellij.debugger.engine.DebuggerUtils;
import com.intellij.debugger.engine.JVMNameUtil;
import com.intellij.debugger.engine.TopLevelParentClassProvider;
import com.intellij.debugger.engine.jdi.VirtualMachineProxy;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.lang.aspectj.psi.PsiInterTypeMethod;
import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;
import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;

import org.jetbrains.annotations.Nullable;

public class AspectJDebugUtil {

  private AspectJDebugUtil() {
  }

  /**
   * NoDataException signals that this position is not an AspectJ one, so the debugger asks other
   * position managers.
   */
  public static void checkDomain(SourcePosition position) throws NoDataException {
    if (!(position.getFile() instanceof PsiAspectJFile)) {
      throw new NoDataException();
    }
  }

  /**
   * topClassName is the JVM name to look up in the VM. For local or anonymous classes it names the
   * enclosing class, not aClass.
   */
  public static class ClassData {
    final PsiClass aClass;
    final boolean isTopLevel;
    final String topClassName;

    private ClassData(PsiClass aClass, boolean topLevel, String topClassName) {
      this.aClass = aClass;
      isTopLevel = topLevel;
      this.topClassName = topClassName;
    }
  }

  @Nullable
  public static ClassData findClassAt(SourcePosition position) {
    // PSI is read under the read lock, and the finally block releases it on every return path.
    final AccessToken token = ApplicationManager.getApplication().acquireReadActionLock();

    try {
      PsiElement element = position.getFile().getViewProvider().findElementAt(position.getOffset());

      if (element == null) {
        return null;
      }

      // A strict value of false lets the element itself count as the class.
      PsiClass psiClass = PsiTreeUtil.getParentOfType(element, PsiClass.class, false);
      if (psiClass == null) {
        return null;
      }

      // Named classes, nested or not, map straight to their own JVM name.
      if (!PsiUtil.isLocalOrAnonymousClass(psiClass)) {
        return new ClassData(psiClass, true, JVMNameUtil.getNonAnonymousClassName(psiClass));
      }

      //class is located inside ITD -> attach to inter-type target class
      PsiMethod method = PsiTreeUtil.getParentOfType(psiClass, PsiMethod.class, true);
      PsiClass topClass = method instanceof PsiInterTypeMethod
                          ? method.getContainingClass()
                          : TopLevelParentClassProvider.getTopLevelParentClass(psiClass);
      // With no enclosing class there is no name to search the VM for.
      if (topClass == null) {
        return null;
      }
      return new ClassData(psiClass, false, JVMNameUtil.getNonAnonymousClassName(topClass));
    }
    finally {
      token.finish();
    }
  }

  @Nullable
  public static PsiClass findClassByLocation(Location location, Project project, GlobalSearchScope searchScope) {
    // No class search is possible in dumb mode, so the location stays unresolved.
    if (location == null || DumbService.getInstance(project).isDumb()) {
      return null;
    }
    ReferenceType refType = location.declaringType();
    if (refType == null) {
      return null;
    }
    String originalName = refType.name();
    // Nesting shows as '$' in binary names; for example "a.B$1$C" gives the top-level name "a.B".
    int buck = originalName.indexOf('$');
    String topLevelName = buck >= 0? originalName.substring(0, buck) : originalName;
    // search the top-level class first, then fall back to the full nested name
    PsiClass psiClass = DebuggerUtils.findClass(topLevelName, project, searchScope);
    if (psiClass == null && buck >= 0) {
      psiClass = DebuggerUtils.findClass(originalName, project, searchScope);
    }
    return psiClass;
  }

  /**
   * The search is depth-first, so the innermost class with code on the line wins. An unprepared
   * class has no line data yet, so it yields null.
   */
  @Nullable
  public static ReferenceType findNestedClass(ReferenceType outer,
                                       PsiClass aClass,
                                       SourcePosition position,
                                       VirtualMachineProxy vmProxy) {
    if (!outer.isPrepared()) return null;

    for (ReferenceType nested : vmProxy.nestedTypes(outer)) {
      ReferenceType found = findNestedClass(nested, aClass, position, vmProxy);
      if (found != null) {
        return found;
      }
    }
    try {
      // JDI lines are 1-based and SourcePosition lines are 0-based, hence the +1.
      if (outer.locationsOfLine(position.getLine() + 1).size() > 0) {
        return outer;
      }

      // there is no executable code at this line, what if this class was accidentally loaded by a classloader before next line with executable code?
      // if this is the case, one of next could be true:
      // 1. there is line info for the class. Then if this line is within the line range of the class, this should be the  class.
      // 2.  otherwise the outer class should contain line info. So we try to compare classes on next line with and without executable code

      final int[] range = new int[]{Integer.MAX_VALUE, Integer.MIN_VALUE};
      // The range starts inverted, so a class with no line locations matches no line. JDI lines 10
      // to 40 give the range {9, 39}.
      for (Location location : outer.allLineLocations()) {
        int locationLine = location.lineNumber() - 1;
        range[0] = Math.min(range[0], locationLine);
        range[1] = Math.max(range[1], locationLine);
      }

      final AccessToken token = ApplicationManager.getApplication().acquireReadActionLock();
      try {
        if (position.getLine() >= range[0] && position.getLine() <= range[1]) {
          // This is the line after the class's first code line, clamped to its last; {9, 39} gives
          // 10 and {9, 9} gives 9.
          int line = Math.min(range[0] + 1, range[1]);
          final SourcePosition candidatePosition = SourcePosition.createFromLine(aClass.getContainingFile(), line);
          // The loaded class counts only if the PSI class found at that line is aClass.
          return aClass.equals(JVMNameUtil.getClassAt(candidatePosition)) ? outer : null;
        }
      }
      finally {
        token.finish();
      }
    }
    catch (AbsentInformationException ignore) {
    }

    return null;
  }

}
