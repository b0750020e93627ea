package com.intellij.jpa.actions;

import com.intellij.jpa.generation.EjbImporter;
import com.intellij.jpa.generation.JpaMappingGenerator;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Runs a mapping generator (such as the database schema import) in a given data context: a copy of
 * the generator is asked first, and generates only when it is available there and the user did
 * not cancel. As an action it runs its generator in the action's context, enabled where the
 * generator is available.
 */
public class GenerateJpaMappingAction extends AnAction {
  /**
   * Never queried or run directly: each check and each run works on its own clone.
   */
  private final JpaMappingGenerator myGenerator;

  protected GenerateJpaMappingAction(final JpaMappingGenerator generator) {
    super(generator.getTitle());
    myGenerator = generator;
  }

  public void update(AnActionEvent e) {
    // A throwaway clone answers availability, so the held generator is never asked itself.
    e.getPresentation().setEnabled(myGenerator.clone().isAvailableOnDataContext(e.getDataContext()));
  }

  public void actionPerformed(AnActionEvent e) {
    runGenerateAction(myGenerator, e.getDataContext());
  }

  /** Generates the persistence mappings of a unit from the EJB entity beans of an EJB facet. */
  public static class ByEntityBeans extends GenerateJpaMappingAction {
    public ByEntityBeans() {
      super(new EjbImporter());
    }
  }

  /**
   * @return the files the generator created or changed; empty when it was not available or was cancelled
   */
  public static VirtualFile[] runGenerateAction(final JpaMappingGenerator generator, final DataContext dataContext) {
    // A fresh clone per run, so whatever beforeGenerate gathers belongs to this run only.
    final JpaMappingGenerator copy = generator.clone();
    // beforeGenerate is asked only when the generator is available. Its false means the user
    // cancelled, and generate is then never called.
    if (!copy.isAvailableOnDataContext(dataContext) || !copy.beforeGenerate(dataContext)) {
      return VirtualFile.EMPTY_ARRAY;
    }
    return copy.generate();
  }
}
