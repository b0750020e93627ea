// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.compiler.ArtifactCompileScope.
package com.intellij.packaging.impl.compiler;

import com.intellij.compiler.impl.ModuleCompileScope;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;

import java.util.Collection;

/**
 * Scopes for building artifacts. The stand-in host resolves no artifact contents, so the scopes
 * cover no modules.
 */
public class ArtifactCompileScope {
  public static CompileScope createArtifactsScope(Project project, Collection<? extends Artifact> artifacts) {
    return new ModuleCompileScope(Module.EMPTY_ARRAY);
  }

  public static ModuleCompileScope createScopeForModulesInArtifacts(Project project, Collection<? extends Artifact> artifacts) {
    return new ModuleCompileScope(Module.EMPTY_ARRAY);
  }

  /**
   * Unlike the host, which adds the artifacts, this returns baseScope unchanged.
   */
  public static CompileScope createScopeWithArtifacts(CompileScope baseScope, Collection<? extends Artifact> artifacts, boolean forceArtifactBuild) {
    return baseScope;
  }
  public static java.util.Set<Artifact> getArtifactsToBuild(Project project, CompileScope compileScope, boolean addIncludedArtifactsWithOutputPathsOnly) { return new java.util.LinkedHashSet<Artifact>(); }
}
