package com.intellij.lang.aspectj.debug;

import com.intellij.debugger.NoDataException;
import com.intellij.debugger.PositionManager;
import com.intellij.debugger.SourcePosition;
import com.intellij.debugger.engine.DebugProcess;
import com.intellij.debugger.engine.DebugProcessImpl;
import com.intellij.debugger.engine.JVMNameUtil;
import com.intellij.debugger.engine.evaluation.EvaluateException;
import com.intellij.debugger.requests.ClassPrepareRequestor;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.lang.aspectj.psi.PsiInterTypeMethod;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMethod;
import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.InternalException;
import com.sun.jdi.Location;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.request.ClassPrepareRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AspectJPositionManager implements PositionManager {

  private final DebugProcess myDebugProcess;

  public AspectJPositionManager(DebugProcess debugProcess) {
    myDebugProcess = debugProcess;
  }

  @Nullable
  public SourcePosition getSourcePosition(@Nullable Location location) throws NoDataException {
    if (location == null) {
      throw new NoDataException();
    }

    int lineNumber = -1;
    try {
      lineNumber = location.lineNumber() - 1;
    }
    catch (InternalException ignore) {
    }
    catch (InternalError ignore) {
    }
    if (lineNumber < 0) {
      lineNumber = -1;
    }

    PsiClass psiClass = AspectJDebugUtil.findClassByLocation(location, myDebugProcess.getProject(), myDebugProcess.getSearchScope());
    PsiFile psiFile = psiClass != null? psiClass.getNavigationElement().getContainingFile() : null;
    //todo support jsp, jsf, etc
    if (psiFile instanceof PsiAspectJFile) {
      return SourcePosition.createFromLine(psiFile, lineNumber);
    }
    if (psiFile instanceof PsiJavaFile && lineNumber == 0) {
      String signature = location.method().signature();
      if (signature != null) {
        try {
          for (PsiMethod candidate : psiClass.findMethodsByName(location.method().name(), false)) {
            if (candidate instanceof PsiInterTypeMethod) {
              if (JVMNameUtil.getJVMSignature(candidate).getName((DebugProcessImpl)myDebugProcess).equals(signature)) {
                return SourcePosition.createFromLine(candidate.getContainingFile(), -1);
              }
            }
          }
        }
        catch (EvaluateException ignore) {
        }
      }
    }
    // Any location not resolved above is declared as having no data.
    throw new NoDataException();
  }


  @Override
  @NotNull
  public List<ReferenceType> getAllClasses(SourcePosition position) throws NoDataException {
    AspectJDebugUtil.checkDomain(position);
    AspectJDebugUtil.ClassData classData = AspectJDebugUtil.findClassAt(position);

    if (classData == null) {
      List list = Collections.emptyList();
      if (list != null) return list;
    }
    else if (classData.isTopLevel) {
      // Several classes can share the name when loaded by different classloaders, so all of them
      // are returned.
      final List<ReferenceType> list = myDebugProcess.getVirtualMachineProxy().classesByName(classData.topClassName);
      if (list != null) return list;
    }
    else {
      // For each loaded copy of the top class, its nested types are searched for the one holding
      // code at this line; copies with none are skipped.
      final List<ReferenceType> outers = myDebugProcess.getVirtualMachineProxy().classesByName(classData.topClassName);
      List<ReferenceType> result = new ArrayList<ReferenceType>(outers.size());
      for (ReferenceType outer : outers) {
        ReferenceType nested = AspectJDebugUtil.findNestedClass(outer, classData.aClass, position, myDebugProcess.getVirtualMachineProxy());
        if (nested != null) {
          result.add(nested);
        }
      }
      if (result != null) return result;
    }

    throw new IllegalStateException("@NotNull method com/intellij/lang/aspectj/debug/AspectJPositionManager.getAllClasses must not return null");
  }

  @Override
  @NotNull
  public List<Location> locationsOfLine(ReferenceType type, SourcePosition position) throws NoDataException {
    AspectJDebugUtil.checkDomain(position);
    try {
      int line = position.getLine() + 1;
      // Null source name accepts any source file in the "Java" stratum.
      List<Location> locations = type.locationsOfLine("Java", null, line);
      if (locations.size() > 0) {
        if (locations != null) return locations;
      }
      else return Collections.emptyList();
    }
    catch (AbsentInformationException ignore) {
      // Classes compiled without line info yield no locations rather than an error.
      return Collections.emptyList();
    }

    throw new IllegalStateException("@NotNull method com/intellij/lang/aspectj/debug/AspectJPositionManager.locationsOfLine must not return null");
  }

  @Nullable
  public ClassPrepareRequest createPrepareRequest(final ClassPrepareRequestor requestor, final SourcePosition position) throws NoDataException {
    AspectJDebugUtil.checkDomain(position);
    AspectJDebugUtil.ClassData classData = AspectJDebugUtil.findClassAt(position);

    if (classData == null) {
      return null;
    }

    if (classData.isTopLevel) {
      // A top-level class has a known name, so one prepare request waits for exactly it.
      return myDebugProcess.getRequestsManager().createClassPrepareRequest(requestor, classData.topClassName);
    }

    // A local or anonymous class name is not known in advance, so every class named with the top
    // class name followed by "$" is watched. Each prepared class is passed on if it has code at
    // the line, otherwise only if getAllClasses resolves it for the position.
    return myDebugProcess.getRequestsManager().createClassPrepareRequest(new ClassPrepareRequestor() {
      @Override
      public void processClassPrepare(DebugProcess debuggerProcess, ReferenceType referenceType) {
        // Checks go through the process's own position manager, not this instance.
        PositionManager positionManager = debuggerProcess.getPositionManager();
        try {
          if (positionManager.locationsOfLine(referenceType, position).size() > 0) {
            requestor.processClassPrepare(debuggerProcess, referenceType);
            return;
          }
          List<ReferenceType> positionClasses = positionManager.getAllClasses(position);
          if (positionClasses.contains(referenceType)) {
            requestor.processClassPrepare(debuggerProcess, referenceType);
          }
        }
        catch (NoDataException ignore) {
        }
      }
    }, classData.topClassName + "$*");
  }

}
