/*
 * Gathers helpers for updating a deployed application while its server is running. A fixed, lazily
 * built set of policies can be looked up by id or filtered by executor, configuration and
 * frame-deactivation mode, and the filtered set fills a Swing combo box. The compilation helpers
 * build artifact scopes and switch off the automatic hot-swap step. They pass the caller's
 * listener on only after a build that was not aborted and had no errors. makeAndHotSwap adds class
 * reloading into a debug session on top of these helpers.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.debugger.DebuggerManagerEx;
import com.intellij.debugger.engine.DebugProcess;
import com.intellij.debugger.impl.DebuggerSession;
import com.intellij.debugger.ui.HotSwapUI;
import com.intellij.execution.Executor;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.ide.ui.ListCellRendererWrapper;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.DeploysArtifactsOnStartupOnly;
import com.intellij.javaee.run.configuration.ServerModel;
import com.intellij.javaee.run.execution.J2EEProcess;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.CompileStatusNotification;
import com.intellij.openapi.compiler.CompilerFilter;
import com.intellij.openapi.compiler.CompilerManager;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.compiler.ArtifactCompileScope;
import com.intellij.packaging.impl.compiler.ArtifactsCompiler;
import com.intellij.util.ui.UIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UpdatingRunningApplicationUtil {
  /**
   * Created on first use by getPolicies and shared after that; its order is the order in which
   * policies are listed and offered.
   */
  private static UpdatingPolicy[] ourPolicies;

  private UpdatingRunningApplicationUtil() {
  }

  @Nullable
  public static UpdatingPolicy findPolicy(@Nullable @NonNls final String id) {
    // A null id matches nothing; otherwise the first policy with an equal id wins.
    if (id == null) return null;
    for (UpdatingPolicy policy : getPolicies()) {
      if (id.equals(policy.getId())) {
        return policy;
      }
    }
    return null;
  }

  public static Collection<? extends UpdatingPolicy> getPolicies() {
    if (ourPolicies == null) {
      ourPolicies = new UpdatingPolicy[]{
        new HotSwapClassesUpdatingPolicy(),
        new ReloadResourcesUpdatingPolicy(),
        new ReloadClassesAndResourcesUpdatingPolicy(),
        new RedeployArtifactsUpdatingPolicy(),
        new RestartServerUpdatingPolicy()
      };
    }
    // Arrays.asList returns a fixed-size view over the shared array, so callers cannot add or
    // remove policies through it.
    return Arrays.asList(ourPolicies);
  }

  public static Collection<? extends UpdatingPolicy> getAvailablePolicies(@Nullable final Executor executor,
                                                                          @NotNull final CommonModel configuration,
                                                                          boolean onFrameDeactivation) {
    final List<UpdatingPolicy> result = new ArrayList<UpdatingPolicy>();
    for (UpdatingPolicy policy : getPolicies()) {
      // A null executor skips the executor check, which is how updatePolicyCombobox asks for
      // policies whatever the run or debug mode.
      if (executor == null || policy.isAvailableForExecutor(executor)) {
        if (policy.isAvailableForConfiguration(configuration)) {
          // Frame-deactivation availability is checked only in that mode; each policy that passes
          // keeps its position from getPolicies.
          if (!onFrameDeactivation || policy.isAvailableOnFrameDeactivation()) {
            result.add(policy);
          }
        }
      }
    }
    return result;
  }

  public static void makeClasses(@NotNull final Project project, @NotNull final List<Artifact> artifacts,
                                 @Nullable final CompileStatusNotification listener) {
    // Uses the artifacts' scope with buildArtifacts false, so ArtifactsCompiler is filtered out
    // and the artifacts themselves are not rebuilt.
    startCompilation(project, ArtifactCompileScope.createArtifactsScope(project, artifacts), false, listener);
  }

  public static void startCompilation(@NotNull final Project project, @NotNull final CompileScope compileScope, final boolean buildArtifacts, @Nullable CompileStatusNotification listener) {
    // When buildArtifacts is false, the filter rejects only ArtifactsCompiler instances; when it
    // is true, no filter is passed to make.
    final CompilerFilter compilerFilter = buildArtifacts ? null : new CompilerFilter() {
      @Override
      public boolean acceptCompiler(com.intellij.openapi.compiler.Compiler compiler) {
        return !(compiler instanceof ArtifactsCompiler);
      }
    };
    startCompilation(project, compileScope, listener, compilerFilter);
  }

  public static void startCompilation(@NotNull final Project project, @NotNull final CompileScope compileScope,
                                      @Nullable final CompileStatusNotification listener, CompilerFilter compilerFilter) {
    // This is called before make starts so the hot-swap step does not run on its own after this
    // build; makeAndHotSwap reloads classes itself instead.
    HotSwapUI.getInstance(project).dontPerformHotswapAfterThisCompilation();
    CompilerManager.getInstance(project).make(compileScope, compilerFilter, new CompileStatusNotification() {
      public void finished(boolean aborted, int errors, int warnings, CompileContext compileContext) {
        // The listener hears only about builds that finished unaborted with zero errors; for
        // example, a build with 2 errors ends here silently, while warnings do not block it.
        if (!aborted && errors == 0 && listener != null) {
          listener.finished(aborted, errors, warnings, compileContext);
        }
      }
    });
  }

  public static void makeClassesAndResources(final Project project, final List<Artifact> artifacts, final CompileStatusNotification listener) {
    // Same scope as makeClasses, but buildArtifacts is true, so artifacts are rebuilt as well.
    startCompilation(project, ArtifactCompileScope.createArtifactsScope(project, artifacts), true, listener);
  }

  public static boolean isResourcesReloadingSupported(final CommonModel configuration) {
    // The cast throws ClassCastException for a configuration that is not a CommonStrategy.
    final CommonStrategy strategy = (CommonStrategy)configuration;
    final DeploymentProvider deploymentProvider = strategy.getDeploymentProvider();
    // Without a deployment provider the answer comes from the server model, and it is false unless
    // that model implements DeploysArtifactsOnStartupOnly.
    if (deploymentProvider == null) {
      final ServerModel serverModel = strategy.getServerModel();
      if (serverModel instanceof DeploysArtifactsOnStartupOnly) {
        return ((DeploysArtifactsOnStartupOnly)serverModel).isResourcesReloadingSupported();
      } else {
        return false;
      }
    } else {
      final List<Artifact> artifacts = strategy.getDeployedArtifacts();
      // With a provider, an empty artifact list gives false; otherwise every artifact type must be
      // supported, so one unsupported artifact out of three gives false.
      if (artifacts.isEmpty()) return false;
      for (Artifact artifact : artifacts) {
        if (!deploymentProvider.isResourcesReloadingSupported(configuration, artifact.getArtifactType())) {
          return false;
        }
      }
      return true;
    }
  }

  public static boolean makeAndHotSwap(final Project project, final List<Artifact> artifacts, final ProcessHandler processHandler,
                                        @Nullable final CompileStatusNotification listener, final boolean makeClassesOnly) {
    final DebuggerManagerEx debuggerManager = DebuggerManagerEx.getInstanceEx(project);
    // If this handler has no debug process and session, nothing is compiled and false is returned.
    final DebugProcess process = debuggerManager.getDebugProcess(processHandler);
    if (process != null) {
      final DebuggerSession session = debuggerManager.getSession(process);
      if (session != null) {
        //noinspection SSBasedInspection
        final CompileStatusNotification notification = new CompileStatusNotification() {
          @Override
          public void finished(boolean aborted, int errors, int warnings, CompileContext compileContext) {
            // This runs only after startCompilation's own success check, so classes are reloaded
            // only after an unaborted, error-free build, and the aborted and error conditions
            // below are already met here.
            HotSwapUI.getInstance(project).reloadChangedClasses(session, false);
            if (listener != null && !aborted && errors == 0) {
              listener.finished(aborted, errors, warnings, compileContext);
            }
          }
        };
        // makeClassesOnly chooses between skipping and including the artifact rebuild; true means
        // compilation was started, not that it has finished.
        if (makeClassesOnly) {
          makeClasses(project, artifacts, notification);
        }
        else {
          makeClassesAndResources(project, artifacts, notification);
        }
        return true;
      }
    }
    return false;
  }

  public static void setupPolicyCombobox(final JComboBox combobox, final CommonStrategy config, boolean onFrameDeactivation) {
    //noinspection unchecked
    combobox.setRenderer(new ListCellRendererWrapper<UpdatingPolicy>(combobox.getRenderer()) {
      @Override
      public void customize(JList list, UpdatingPolicy value, int index, boolean selected, boolean hasFocus) {
        // Shows the null item, which updatePolicyCombobox adds in frame-deactivation mode, as Do
        // nothing.
        if (value == null) {
          setText("Do nothing");
        }
        else {
          // Mnemonic markers are removed from the description before it is shown in the list.
          setText(UIUtil.removeMnemonic(value.getDescription()));
        }
      }
    });
    updatePolicyCombobox(combobox, config, onFrameDeactivation);
  }

  public static Executor getExecutor(final J2EEProcess process) {
    // The process is cast to ProcessHandler, so it must also be one, and its strategy supplies the
    // project.
    return getExecutor(process.getCommonStrategy().getProject(), (ProcessHandler)process);
  }

  @NotNull
  public static Executor getExecutor(final Project project, ProcessHandler processHandler) {
    DebugProcess debugProcess;
    final DebuggerManagerEx debuggerManager = DebuggerManagerEx.getInstanceEx(project);
    final DebuggerSession session;
    Executor executor;
    // A handler with both a debug process and a session gets the debug executor; any other handler
    // gets the run executor.
    if ((debugProcess = debuggerManager.getDebugProcess(processHandler)) != null && (session = debuggerManager.getSession(debugProcess)) != null) {
      if ((executor = DefaultDebugExecutor.getDebugExecutorInstance()) != null) {
        return executor;
      }
    }
    else if ((executor = DefaultRunExecutor.getRunExecutorInstance()) != null) {
      return executor;
    }
    // Reached when the chosen executor instance is null; a debugged handler does not fall back to
    // the run executor.
    throw new IllegalStateException();
  }

  public static boolean updatePolicyCombobox(final JComboBox combobox, final CommonModel configuration, boolean onFrameDeactivation) {
    // Saved so the previous choice can be restored after the items are rebuilt below.
    final Object oldSelection = combobox.getSelectedItem();
    combobox.removeAllItems();
    if (onFrameDeactivation) {
      // A leading null entry provides the Do nothing choice, which is offered only in
      // frame-deactivation mode.
      combobox.addItem(null);
    }
    // A null executor lists the policies valid for any executor, filtered only by configuration
    // and mode.
    final Collection<? extends UpdatingPolicy> policies = getAvailablePolicies(null, configuration, onFrameDeactivation);
    for (UpdatingPolicy policy : policies) {
      combobox.addItem(policy);
    }

    //noinspection unchecked
    combobox.setSelectedItem(oldSelection);
    // If the old item is absent or was null, the first entry is selected; in frame-deactivation
    // mode that entry is the null one, so nothing ends up chosen.
    if (combobox.getSelectedItem() == null && combobox.getItemCount() > 0) {
      combobox.setSelectedIndex(0);
    }
    // Reports whether any real policy was found; the Do nothing entry does not count.
    return !policies.isEmpty();
  }

}
