package com.intellij.javaee.web.validation;

import com.intellij.openapi.compiler.generic.CompileItem;
import com.intellij.openapi.compiler.generic.DummyPersistentState;
import com.intellij.openapi.compiler.generic.VirtualFileWithDependenciesState;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A JSP file of an exploded web artifact to validate: the file, its path in the artifact, and whether it is validated although it
 * is not in the compile scope (it belongs to a changed artifact). It is up to date while the file is unchanged.
 */
public class JasperValidatorItem extends CompileItem<String, VirtualFileWithDependenciesState, DummyPersistentState> {
  private final VirtualFile myJspFile;
  private final String myPathFromRoot;
  private final PsiFile myPsiFile;
  private final boolean myOutOfScope;

  /**
   * psiFile may be null. pathFromRoot is the file's path inside the artifact.
   */
  public JasperValidatorItem(@NotNull VirtualFile jspFile, @NotNull String pathFromRoot, @Nullable PsiFile psiFile, boolean outOfScope) {
    myJspFile = jspFile;
    myPathFromRoot = pathFromRoot;
    myPsiFile = psiFile;
    myOutOfScope = outOfScope;
  }

  public VirtualFile getJspFile() {
    return myJspFile;
  }

  public String getPathFromRoot() {
    return myPathFromRoot;
  }

  @Nullable
  public PsiFile getPsiFile() {
    return myPsiFile;
  }

  public boolean isOutOfScope() {
    return myOutOfScope;
  }

  /**
   * Keyed by the JSP file's URL, so one file has one state entry whatever its path in the
   * artifact.
   */
  public String getKey() {
    return myJspFile.getUrl();
  }

  /**
   * A missing state means the file was never validated, so it is not up to date.
   */
  public boolean isSourceUpToDate(VirtualFileWithDependenciesState state) {
    return state != null && state.isUpToDate(myJspFile);
  }

  /**
   * Records the file's current timestamp, against which later runs are compared.
   */
  public VirtualFileWithDependenciesState computeSourceState() {
    return new VirtualFileWithDependenciesState(myJspFile.getTimeStamp());
  }

  /**
   * The output never counts as stale. Only the source state decides whether the file is validated
   * again.
   */
  public boolean isOutputUpToDate(DummyPersistentState state) {
    return true;
  }

  public DummyPersistentState computeOutputState() {
    return DummyPersistentState.INSTANCE;
  }
}
