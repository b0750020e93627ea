/*
 * Validates JSP pages in exploded WAR artifacts as a generic compiler that runs in the validating
 * phase, keyed by string items with a file-with-dependencies source state and a dummy output
 * state. For each build, createInstance clears the validated-path list and hands the context to a
 * JasperArtifactValidatorInstance, which does the target selection and the actual validation. A
 * force flag can be stored on a CompileScope through setForceValidation and read back with
 * isForceValidation, letting callers request validation for that scope. Two lists on this object
 * are shared with the instance and with callers that read them after a build.
 */
package com.intellij.javaee.web.validation;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.generic.CompileItem;
import com.intellij.openapi.compiler.generic.DummyPersistentState;
import com.intellij.openapi.compiler.generic.GenericCompiler;
import com.intellij.openapi.compiler.generic.GenericCompilerInstance;
import com.intellij.openapi.compiler.generic.VirtualFileWithDependenciesState;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.compiler.ArtifactAwareCompiler;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.KeyDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JasperArtifactValidator extends GenericCompiler<String, VirtualFileWithDependenciesState, DummyPersistentState> implements ArtifactAwareCompiler {
  /**
   * User-data key on a CompileScope; the instance checks it so validation can run for a scope even
   * when the validation settings would not select it.
   */
  private static final Key<Boolean> FORCE_JSP_VALIDATION = Key.create("force_jsp_validation");
  /**
   * Filled only in unit test mode and cleared by each createInstance, so it holds the paths from
   * the latest build only.
   */
  private List<String> myValidatedPaths = new ArrayList<String>();
  /**
   * Appended to by addFileNameWithComputedDependency and not cleared by createInstance, so entries
   * accumulate across builds.
   */
  private List<String> myFileNamesWithComputedDependencies = new ArrayList<String>();

  public JasperArtifactValidator() {
    super("jasper_validator", 0, CompileOrderPlace.VALIDATING);
  }

  public static JasperArtifactValidator getInstance(@NotNull Project project) {
    // Searches the project's extensions registered under EP_NAME and returns the first one of this
    // class.
    return ContainerUtil.findInstance(Extensions.getExtensions(EP_NAME, project), JasperArtifactValidator.class);
  }

  public boolean shouldRun(@NotNull Collection<? extends Artifact> changedArtifacts) {
    // Returns true as soon as one changed artifact is an exploded WAR; an empty collection gives
    // false.
    for (Artifact artifact : changedArtifacts) {
      if (artifact.getArtifactType().equals(ExplodedWarArtifactType.getInstance())) {
        return true;
      }
    }
    return false;
  }

  @NotNull
  public KeyDescriptor<String> getItemKeyDescriptor() {
    return STRING_KEY_DESCRIPTOR;
  }

  @NotNull
  public DataExternalizer<VirtualFileWithDependenciesState> getSourceStateExternalizer() {
    return VirtualFileWithDependenciesState.EXTERNALIZER;
  }

  @NotNull
  public DataExternalizer<DummyPersistentState> getOutputStateExternalizer() {
    return DummyPersistentState.EXTERNALIZER;
  }

  @NotNull
  public GenericCompilerInstance<?, ? extends CompileItem<String, VirtualFileWithDependenciesState, DummyPersistentState>, String, VirtualFileWithDependenciesState, DummyPersistentState>
  createInstance(@NotNull CompileContext context) {
    // Cleared before the new instance starts, so paths left over from an earlier build are not
    // reported.
    myValidatedPaths.clear();
    return new JasperArtifactValidatorInstance(this, context);
  }

  @Override
  @NotNull
  public String getDescription() {
    return J2EEBundle.message("jasper.validator.description");
  }

  public static void setForceValidation(@NotNull final CompileScope compileScope) {
    compileScope.putUserData(FORCE_JSP_VALIDATION, true);
  }

  static boolean isForceValidation(final @NotNull CompileScope compileScope) {
    // Boolean.TRUE.equals treats a scope with no flag set (null user data) as not forced.
    return Boolean.TRUE.equals(compileScope.getUserData(FORCE_JSP_VALIDATION));
  }

  public List<String> getValidatedPaths() {
    return myValidatedPaths;
  }

  public void addValidatedPath(String pathFromRoot) {
    // Outside unit test mode the call does nothing, so production builds never grow this list.
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      myValidatedPaths.add(pathFromRoot);
    }
  }

  public List<String> getFileNamesWithComputedDependencies() {
    return myFileNamesWithComputedDependencies;
  }

  public void addFileNameWithComputedDependency(@NotNull String path) {
    myFileNamesWithComputedDependencies.add(path);
  }
}
