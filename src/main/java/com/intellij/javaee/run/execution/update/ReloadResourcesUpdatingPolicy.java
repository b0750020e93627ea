/*
 * Resource-only update. It builds a scope of the deployed artifacts plus their modules, with Java
 * files filtered out, and compiles it with only the artifact and resource compilers. It then tells
 * the server which output paths were written. UpdateResourceOnServerListener is the completion
 * callback, and the classes-and-resources policy reuses it. Availability depends only on server
 * support for resource reloading.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.compiler.impl.ModuleCompileScope;
import com.intellij.compiler.impl.resourceCompiler.ResourceCompiler;
import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.DefaultServerInstance;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.CompileStatusNotification;
import com.intellij.openapi.compiler.CompilerFilter;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.compiler.ArtifactCompileScope;
import com.intellij.packaging.impl.compiler.ArtifactsCompiler;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReloadResourcesUpdatingPolicy extends UpdatingPolicy {
  /**
   * Private; outside code reaches this policy through getInstance.
   */
  @NonNls private static final String ID = "update-resources";

  public static UpdatingPolicy getInstance() {
    return UpdatingRunningApplicationUtil.findPolicy(ID);
  }

  public ReloadResourcesUpdatingPolicy() {
    super(ID);
  }

  @Override
  public String getDescription() {
    return J2EEBundle.message("updating.policy.update.resources");
  }

  @Override
  public boolean isAvailableForConfiguration(@NotNull CommonModel configuration) {
    return UpdatingRunningApplicationUtil.isResourcesReloadingSupported(configuration);
  }

  @Override
  public void runUpdate(@NotNull Project project, @Nullable Executor executor, @NotNull J2EEServerInstance serverInstance,
                        @NotNull ProcessHandler processHandler) {
    List<Artifact> artifacts = serverInstance.getCommonModel().getDeployedArtifacts();

    // Module scope for every module the artifacts contain, so changed resources in those modules
    // are included.
    ModuleCompileScope modulesScope = ArtifactCompileScope.createScopeForModulesInArtifacts(project, artifacts);
    // Java files are removed from the module part so sources are not recompiled, and then the
    // artifacts themselves are added to the scope.
    CompileScope scope = ArtifactCompileScope.createScopeWithArtifacts(new FilteredByFileTypeCompileScope(modulesScope, StdFileTypes.JAVA), artifacts, true);
    CompilerFilter filter = new CompilerFilter() {
      public boolean acceptCompiler(com.intellij.openapi.compiler.Compiler compiler) {
        // Every other compiler, such as the Java compiler, is skipped, so this update does not
        // rebuild classes.
        return compiler instanceof ArtifactsCompiler || compiler instanceof ResourceCompiler;
      }
    };
    UpdatingRunningApplicationUtil.startCompilation(project, scope, new UpdateResourceOnServerListener(serverInstance), filter);
  }

  public static class UpdateResourceOnServerListener implements CompileStatusNotification {
    private final J2EEServerInstance myServerInstance;

    public UpdateResourceOnServerListener(J2EEServerInstance serverInstance) {
      myServerInstance = serverInstance;
    }

    @Override
    public void finished(boolean aborted, int errors, int warnings, CompileContext compileContext) {
      // Paths the artifact compiler wrote in this run; the value may be null, and then nothing is
      // sent.
      Set<String> writtenPaths = ArtifactsCompiler.getWrittenPaths(compileContext);
      // Runs even when the build was aborted or had errors; only a DefaultServerInstance receives
      // the paths, and other server kinds are left untouched.
      if (writtenPaths != null && myServerInstance instanceof DefaultServerInstance) {
        ((DefaultServerInstance)myServerInstance).updateChangedFiles(writtenPaths);
      }
    }
  }
}
