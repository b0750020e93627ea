package com.intellij.javaee.ui.packaging;

public interface ExplodedWarArtifactType {
}
