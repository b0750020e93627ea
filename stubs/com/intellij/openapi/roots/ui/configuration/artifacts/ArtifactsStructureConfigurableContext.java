// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.artifacts.ArtifactsStructureConfigurableContext.
package com.intellij.openapi.roots.ui.configuration.artifacts;

public interface ArtifactsStructureConfigurableContext {
}
