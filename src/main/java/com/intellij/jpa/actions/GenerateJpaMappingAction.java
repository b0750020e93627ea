package com.intellij.jpa.actions;

import com.intellij.jpa.generation.JpaMappingGenerator;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Runs a mapping generator (such as the database schema import) in a given data context: a copy of
 * the generator is asked first, and generates only when it is available there and the user did
 * not cancel.
 */
public class GenerateJpaMappingAction {
  private GenerateJpaMappingAction() {
  }

  /**
   * @return the files the generator created or changed; empty when it was not available or was cancelled
   */
  public static VirtualFile[] runGenerateAction(final JpaMappingGenerator generator, final DataContext dataContext) {
    final JpaMappingGenerator copy = generator.clone();
    if (!copy.isAvailableOnDataContext(dataContext) || !copy.beforeGenerate(dataContext)) {
      return VirtualFile.EMPTY_ARRAY;
    }
    return copy.generate();
  }
}
