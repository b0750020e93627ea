/*
 * Provides the persistence plugin's helper services: graph builders and diagrams, a data-source
 * mapping component, the manipulator registry and model browsers. Its main logic runs a batch of
 * runnables as one global, undoable command under a modal, cancellable progress dialog. The files
 * touched are made writable first and the command is started. Then each runnable runs in turn as a
 * write action on the dispatch thread. A finishing step saves documents, closes the command with
 * any error and shows that error to the user.
 */
package com.intellij.persistence;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.command.CommandProcessorEx;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.diagram.PersistenceDiagram;
import com.intellij.persistence.diagram.PersistenceDiagramSupport;
import com.intellij.persistence.diagram.PersistenceERGraphBuilder;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.manipulators.ManipulatorsRegistry;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.persistence.util.PersistenceModelBrowserImpl;
import com.intellij.persistence.util.UnitDataSourceSelectionComponent;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import gnu.trove.THashSet;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class PersistenceHelperImpl extends PersistenceHelper {
  protected static Logger LOG = Logger.getInstance("com.intellij.persistence.PersistenceHelperImpl");

  /**
   * One registry per helper instance, shared by every getManipulatorsRegistry caller.
   */
  private final @NotNull ManipulatorsRegistry myManipulatorsRegistry = new ManipulatorsRegistryImpl();

  @NotNull
  public <Unit, Entity, Attribute> GraphBuilder createGraphBuilder(final Project project,
                                                                   final Unit root,
                                                                   final PersistenceDiagramSupport<Unit, Entity, Attribute> support) {
    return new PersistenceERGraphBuilder<Unit, Entity, Attribute>(project, root, support);
  }

  @NotNull
     public <Unit, Entity, Attribute> PersistenceDiagram<Unit, Entity, Attribute> getPersistenceDiagram(final GraphBuilder graphBuilder,
                                                                                                        final Class<? extends PersistenceDiagramSupport<Unit, Entity, Attribute>> supportClass) {
       // Accepts only builders made by createGraphBuilder whose support is exactly the given
       // class; a subclass of supportClass fails the check.
       assert (graphBuilder instanceof PersistenceERGraphBuilder);
       assert((PersistenceERGraphBuilder)graphBuilder).getSupport().getClass().equals(supportClass);
       return (PersistenceDiagram<Unit, Entity, Attribute>)((PersistenceERGraphBuilder)graphBuilder).getDiagram();
     }

  @NotNull
  public UnnamedConfigurable createUnitToDataSourceMappingComponent(final PersistenceFacet facet, final boolean withBorder) {
    return new UnitDataSourceSelectionComponent(facet, withBorder);
  }

  @NotNull
  public ManipulatorsRegistry getManipulatorsRegistry() {
    return myManipulatorsRegistry;
  }

  @NotNull
  public PersistenceModelBrowser createModelBrowser() {
    return new PersistenceModelBrowserImpl();
  }


  @Override
  public PersistenceModelBrowser getSharedModelBrowser() {
    return PersistenceModelBrowserImpl.INSTANCE;
  }

  public void runCompositeWriteCommandAction(final Project project, final String commandName,
                                             final Collection<PsiElement> affectedElements, final Ref<ProgressIndicator> indicatorRef,
                                             final Runnable... runnables) {
    // With no runnables, returns before any file check or command is started.
    if (runnables.length == 0) {
      return;
    }
    THashSet<PsiFile> files = new THashSet<PsiFile>();
    for (PsiElement element : affectedElements) {
      PsiFile containingFile = element.getContainingFile();
      // Elements without a file or in non-physical files are left out of the writability check.
      if (containingFile != null && containingFile.isPhysical()) {
        files.add(containingFile);
      }
    }

    // If the files cannot be made writable, nothing runs and no command is opened.
    if (!WriteCommandAction.ensureFilesWritable(project, files)) {
      return;
    }

    final Ref<Object> commandRef = Ref.create(null);
    final CommandProcessorEx commandProcessorEx = CommandProcessor.getInstance();
    // The command token is held in a Ref so the finishing callback, which may run later on the
    // dispatch thread, can close the same command.
    commandRef.set(commandProcessorEx.startCommand(project, commandName, commandName, UndoConfirmationPolicy.REQUEST_CONFIRMATION));
    // Committing documents before the edits makes the PSI match the current document text.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    CommandProcessor.getInstance().markCurrentCommandAsGlobal(project);


    ProgressManager.getInstance().run(new Task.Modal(project, commandName, true) {

      @Override
      public void run(@NotNull final ProgressIndicator indicator) {
        // Passes the indicator back to the caller through the given Ref.
        indicatorRef.set(indicator);
        final Ref<Throwable> ex = Ref.create(null);
        try {
          runInner(indicator, runnables);
        }
        catch (ProcessCanceledException e) {
          // Ignore
        }
        catch (Exception e) {
          // Reports the direct cause of the exception when there is one, else the exception
          // itself.
          Throwable cause = e.getCause() == null ? e : e.getCause();
          LOG.error(cause);
          ex.set(cause);
        }
        finally {
          runInDispatchThread(new Runnable() {
            public void run() {
              try {
                FileDocumentManager.getInstance().saveAllDocuments();
              }
              finally {
                // In a finally block so the command is closed even if saving throws; it receives
                // the stored error, null on success or cancel.
                commandProcessorEx.finishCommand(project, commandRef.get(), ex.get());
              }

              if (!ex.isNull()) {
                String msg = StringUtil.getMessage(ex.get());
                // The dialog is shown only when the error has a non-empty message.
                if (StringUtil.isNotEmpty(msg)) {
                  Messages.showMessageDialog(project, msg, commandName, Messages.getErrorIcon());
                }
              }
            }
          });
        }
      }
    });
  }

  /**
   * Runs each runnable once, in order, and stops before the next one after the first failure,
   * which is rethrown to the caller.
   */
  private static void runInner(final ProgressIndicator indicator, Runnable... runnables) throws Exception {
    final Ref<Exception> throwableRef = Ref.create(null);
    try {
      indicator.setIndeterminate(false);
      indicator.setFraction(0.0);
      // Steps read from the copy, and each slot is cleared once its step has run, so the copy does
      // not keep finished runnables alive.
      final Runnable[] clone = runnables.clone();
      for (int i = 0; i < runnables.length && throwableRef.isNull(); i++) {
        Thread.yield();
        final int finalI = i;
        // Progress is set before each step, e.g. with 4 runnables it goes 0, 0.25, 0.5, 0.75; a
        // step already running is not interrupted.
        indicator.setFraction(finalI * 1.0 / runnables.length);
        // Cancelling throws ProcessCanceledException here. The outer catch stores it and it is
        // rethrown below, then ignored by the task.
        indicator.checkCanceled();
        runInDispatchThread(new Runnable() {
          @Override
          public void run() {
            try {
              ApplicationManager.getApplication().runWriteAction(clone[finalI]);
            }
            catch (Exception e) {
              // Only the first failure is kept; the loop condition then stops further steps.
              if (throwableRef.isNull()) {
                throwableRef.set(e);
              }
            }
            finally {
              clone[finalI] = null;
            }
          }
        });
      }
    }
    catch (Exception e) {
      if (throwableRef.isNull()) {
        throwableRef.set(e);
      }
    }
    if (!throwableRef.isNull()) {
      throw throwableRef.get();
    }
  }

  private static void runInDispatchThread(final Runnable runnable) {
    if (ApplicationManager.getApplication().isDispatchThread()) {
      runnable.run();
    } else {
      // From a background thread this blocks until the dispatch thread has run the runnable, so
      // steps run one after another.
      ApplicationManager.getApplication().invokeAndWait(runnable, ModalityState.defaultModalityState());
    }
  }


}
