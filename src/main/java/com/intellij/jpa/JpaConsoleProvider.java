/*
 * Offers JPA query-console runners to the IDE from two kinds of input: a data context that carries
 * a persistence facet and unit, or a PSI element inside a QL, plain Java or plain XML file. From a
 * data context, it yields a runner that opens an empty console on that one unit. From an element,
 * it locates the QL text, either the file itself or a fragment injected into a host, and wraps it
 * in a script model. That path yields a runner that executes the script against a unit the user
 * picks. Both paths then append runners for consoles already open on the same unit file. The
 * hasRunners methods check similar preconditions without building any runners.
 */
package com.intellij.jpa;

import com.intellij.ide.presentation.VirtualFilePresentation;
import com.intellij.javaee.JamMessages;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.jpa.engine.JpaConsole;
import com.intellij.jpa.engine.JpaEngine;
import com.intellij.jpa.engine.QlScriptModel;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFile;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFileImpl;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.persistence.PersistenceConsoleProvider;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.run.AbstractQueryLanguageConsole;
import com.intellij.persistence.run.ConsoleRunConfiguration;
import com.intellij.persistence.run.ScriptModel;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaConsoleProvider extends PersistenceConsoleProvider{

  /**
   * Opening a console in a separate process is allowed only when the unit's model helper reports
   * no additional mapping. Every unit offered by this provider passes through this filter.
   */
  public static boolean canOpenConsoleInSeparatedProcess(final PersistencePackage unit) {
    return unit.getModelHelper().getAdditionalMapping() == null;
  }

  public boolean hasRunners(final @NotNull DataContext dataContext) {
    Project project = PlatformDataKeys.PROJECT.getData(dataContext);
    PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    PersistencePackage unit = PersistenceDataKeys.PERSISTENCE_UNIT.getData(dataContext);
    // The conditions short-circuit, so a null unit fails the instanceof test before isValid is
    // called. getModule is likewise reached only once the facet is known to be non-null.
    return project != null && facet != null && unit instanceof PersistenceUnit && unit.isValid() && canOpenConsoleInSeparatedProcess(unit) &&
           facet.getQlLanguage() != null && JpaEngine.isAvailable(facet.getModule());
  }

  public boolean hasRunners(final @NotNull PsiElement element, @Nullable final Editor editor) {
    PsiFile file = element.getContainingFile();
    // Only QL files, plain Java files and plain XML files qualify, and any other file returns
    // false before the module lookup.
    if (!(file instanceof QlFile) && !JamCommonUtil.isPlainJavaFile(file) && !JamCommonUtil.isPlainXmlFile(file)) return false;

    Module module = ModuleUtil.findModuleForPsiElement(file);
    if (module != null && JpaEngine.isAvailable(module)) {
      // Only the presence of QL text is checked here. Whether the module has console-capable units
      // and whether the script has statements are left to getRunners.
      return findQlFile(file, element) != null;
    }
    return false;
  }

  @NotNull
  public List<Runner> getRunners(final @NotNull DataContext dataContext) {
    Project project = PlatformDataKeys.PROJECT.getData(dataContext);
    PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    PersistencePackage unit = PersistenceDataKeys.PERSISTENCE_UNIT.getData(dataContext);
    // Here the facet must be a JpaFacet, and the unit need only be non-null rather than a
    // PersistenceUnit as in the data-context hasRunners.
    final boolean enable = project != null && facet instanceof JpaFacet && unit != null && unit.isValid() &&
             canOpenConsoleInSeparatedProcess(unit) &&
             facet.getQlLanguage() != null && JpaEngine.isAvailable(facet.getModule());
    if (!enable) return Collections.emptyList();

    // No runners are offered when the unit has no virtual-file wrapper.
    PersistencePackageAsVirtualFileImpl unitFile = PersistencePackageAsVirtualFileImpl.findFile(unit, facet);
    if (unitFile == null) return Collections.emptyList();

    ArrayList<Runner> result = new ArrayList<Runner>();
    // The new-console runner comes first. It is followed by one runner per console already open on
    // this unit file, and those runners get a null model, so running them only shows the console.
    result.add(new MyRunner(project, unitFile));
    addDefaultRunners(result, project, unitFile, null);
    return result;
  }

  @NotNull
  public List<Runner> getRunners(final @NotNull PsiElement element, final Editor editor) {
    PsiFile file = element.getContainingFile();
    if (!(file instanceof QlFile) && !JamCommonUtil.isPlainJavaFile(file) && !JamCommonUtil.isPlainXmlFile(file)) return Collections.emptyList();

    Module module = ModuleUtil.findModuleForPsiElement(file);
    if (module == null || !JpaEngine.isAvailable(module)) return Collections.emptyList();

    List<PersistencePackageAsVirtualFile> unitFiles = new ArrayList<PersistencePackageAsVirtualFile>();
    // Candidate units come from the module's facets and from facets of its dependencies. Facets
    // without a QL language are skipped, and each qualifying unit adds its wrapper only when
    // findFile returns one.
    for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module)) {
      if (facet.getQlLanguage() == null) continue;

      for (PersistencePackage unit : facet.getPersistenceUnits()) {
        if (unit instanceof PersistenceUnit && canOpenConsoleInSeparatedProcess(unit)) {
          ContainerUtil.addIfNotNull(PersistencePackageAsVirtualFileImpl.findFile(unit, facet), unitFiles);
        }
      }
    }
    if (unitFiles.isEmpty()) return Collections.emptyList();

    final QlFile qlFile = findQlFile(file, element);
    final QlScriptModel model = qlFile == null ? null : createScriptModel(file, qlFile);
    // Nothing is offered when no QL text was found or the script parses to zero statements.
    if (model == null || model.getStatementsCount() == 0) return Collections.emptyList();

    ArrayList<Runner> result = new ArrayList<Runner>();
    // A single query runner holds every candidate unit, and the user chooses among them in its
    // options step. Open consoles on each unit also get a runner that carries the model, so they
    // execute the script in place.
    result.add(new MyQueryRunner(module.getProject(), unitFiles, model));
    for (final PersistencePackageAsVirtualFile unit : unitFiles) {
      addDefaultRunners(result, module.getProject(), unit, model);
    }
    return result;

  }

  /**
   * Active consoles are matched to the unit by equality of their unit files. A null model makes
   * the added runner only show its console.
   */
  private static void addDefaultRunners(final Collection<Runner> result, final Project project, final PersistencePackageAsVirtualFile unit, QlScriptModel model) {
    for (final JpaConsole jpaConsole : JpaConsole.getActiveConsoles(project)) {
      if (jpaConsole.getUnitFile().equals(unit)) {
        result.add(new MyConsoleRunner(jpaConsole, model));
      }
    }
  }

  /**
   * An injected fragment is rebuilt as a standalone file in the fragment's language from its
   * unescaped text. The model therefore sees the query without the host's escaping, so a \" inside
   * a Java literal becomes ". A top-level QL file is used as is.
   */
  public static QlScriptModel createScriptModel(@NotNull PsiFile file, @NotNull QlFile qlFile) {
    Project project = file.getProject();
    final InjectedLanguageManager manager = InjectedLanguageManager.getInstance(project);
    if (manager.isInjectedFragment(qlFile)) {
      final String fileText = manager.getUnescapedText(qlFile);
      final PsiFile newFile = PsiFileFactory.getInstance(project).createFileFromText("a.ql", qlFile.getLanguage(), fileText);
      return new QlScriptModel((QlFile)newFile);
    }
    return new QlScriptModel(qlFile);
  }

  /**
   * Finds QL text in one of three ways: a QL file is returned directly, plain Java goes through a
   * query reference on the enclosing string literal, and any other file uses the nearest enclosing
   * injection host. Returns null when nothing is found.
   */
  @Nullable
  public static QlFile findQlFile(final PsiFile file, final PsiElement element) {
    final PsiLanguageInjectionHost host;
    if (file instanceof QlFile) {
      return (QlFile)file;
    }
    else if (JamCommonUtil.isPlainJavaFile(file)) {
      // The enclosing literal must carry a QueryReference. The resolved query's element serves as
      // the host only if it is an injection host, so the host may lie elsewhere than the literal
      // the caret is in.
      final PsiLiteralExpression literal = PsiTreeUtil.getParentOfType(element, PsiLiteralExpression.class);
      final JpaQueryReferenceProvider.QueryReference ref = literal == null ? null : JpaUtil.findReferenceOfType(literal.getReferences(), JpaQueryReferenceProvider.QueryReference.class);
      PsiElement queryElement = ref == null ? null : JpaUtil.getQueryElement(ref.resolveQuery());
      host = queryElement instanceof PsiLanguageInjectionHost ? (PsiLanguageInjectionHost)queryElement : null;
    }
    else {
      // For XML, the nearest ancestor that can host an injection is used.
      host = PsiTreeUtil.getParentOfType(element, PsiLanguageInjectionHost.class);
    }

    final Ref<QlFile> qlFileRef = Ref.create(null);
    if (host != null) {
      // Injection is forced on the host before its injected files are enumerated.
      InjectedLanguageUtil.forceInjectionOnElement(host);
      InjectedLanguageUtil.enumerate(host, new PsiLanguageInjectionHost.InjectedPsiVisitor() {
        public void visit(@NotNull final PsiFile injectedPsi, @NotNull final List<PsiLanguageInjectionHost.Shred> places) {
          // Non-QL fragments are ignored. If several QL fragments are visited, the last one
          // visited is kept.
          if (injectedPsi instanceof QlFile) {
            qlFileRef.set((QlFile)injectedPsi);
          }
        }
      });
    }

    return qlFileRef.get();
  }

  /**
   * Runner that opens a fresh, empty console on a single unit file.
   */
  public static class MyRunner implements Runner {
    private final Project myProject;
    private final PersistencePackageAsVirtualFileImpl myUnitFile;

    public MyRunner(final Project project, final PersistencePackageAsVirtualFileImpl unitFile) {
      myProject = project;
      myUnitFile = unitFile;
    }

    public String getDisplayName() {
      return "JPA Console";
    }

    public Icon getIcon() {
      return JavaeeIcons.JPA_ICON;
    }

    /**
     * It always creates a new console, so it never reports itself as running.
     */
    public boolean isAlreadyRunning() {
      return false;
    }

    public void run() {
      // Running directly takes the first configuration, or a temporary one. The options step
      // instead lists configurations, and each one chosen is passed to runInner.
      runInner(ConsoleRunConfiguration.getFirstOrTemporaryConfiguration(myProject));
    }

    @Nullable
    public PopupStep<?> getOptionsStep() {
      return ConsoleRunConfiguration.getConfigurationsPopupStep(myProject, null, new Processor<ConsoleRunConfiguration>() {
        public boolean process(final ConsoleRunConfiguration configuration) {
          runInner(configuration);
          return true;
        }
      });
    }

    protected void runInner(final ConsoleRunConfiguration configuration) {
      // The console starts with empty text and is shown with true. The query runner passes false
      // and then executes its statements.
      new JpaConsole(myUnitFile, configuration, "").showConsole(true);
    }
  }

  /**
   * Runner that executes a parsed QL script in a new console, on one of possibly several candidate
   * units.
   */
  public static class MyQueryRunner implements Runner {
    private final Project myProject;
    private final List<PersistencePackageAsVirtualFile> myUnits;
    private final QlScriptModel myModel;

    public MyQueryRunner(final Project project, final List<PersistencePackageAsVirtualFile> units, final QlScriptModel model) {
      myProject = project;
      myUnits = units;
      myModel = model;
    }

    public String getDisplayName() {
      return "JPA Console";
    }

    public Icon getIcon() {
      return JavaeeIcons.JPA_ICON;
    }

    public boolean isAlreadyRunning() {
      return false;
    }

    public Project getProject() {
      return myProject;
    }

    public PopupStep<?> getOptionsStep() {
      // With only one unit, the unit list is skipped and the popup goes straight to configuration
      // choice.
      if (myUnits.size() == 1) {
        return getConfigurationStep(myUnits.get(0));
      }
      // The sort reorders myUnits in place by URL. The list is the same one getRunners built, and
      // a later run() takes the first unit in sorted order.
      Collections.sort(myUnits, new Comparator<PersistencePackageAsVirtualFile>() {
        public int compare(final PersistencePackageAsVirtualFile o1, final PersistencePackageAsVirtualFile o2) {
          return Comparing.compare(((VirtualFile)o1).getUrl(), ((VirtualFile)o2).getUrl());
        }
      });
      return new BaseListPopupStep<PersistencePackageAsVirtualFile>("Choose Persistence Unit", myUnits) {

        public boolean isSpeedSearchEnabled() {
          return true;
        }

        @NotNull
        public String getTextFor(final PersistencePackageAsVirtualFile value) {
          final PersistenceFacet facet = value.getPersistenceFacet();
          String elementName = value.getElementName();
          // Each label is module name, a slash, then the unit name. An empty unit name is replaced
          // by the unnamed-element message, giving for example "core/main".
          return facet.getModule().getName() + "/" + (StringUtil.isNotEmpty(elementName)? elementName : JamMessages.message("unnamed.element.presentable.name"));
        }

        @Override
        public Icon getIconFor(final PersistencePackageAsVirtualFile value) {
          return VirtualFilePresentation.getIcon((VirtualFile)value);
        }

        public PopupStep onChosen(final PersistencePackageAsVirtualFile unit, final boolean finalChoice) {
          // When a configuration step exists, the popup continues into it. Otherwise the run is
          // deferred with invokeLater until after this callback returns, using the first or a
          // temporary configuration, and FINAL_CHOICE ends the popup.
          final PopupStep<?> step = getConfigurationStep(unit);
          if (step != null) return step;

          ApplicationManager.getApplication().invokeLater(new Runnable() {
            public void run() {
              runInner(unit, ConsoleRunConfiguration.getFirstOrTemporaryConfiguration(myProject), myModel);
            }
          });
          return FINAL_CHOICE;
        }
      };
    }

    @Nullable
    private PopupStep<?> getConfigurationStep(final PersistencePackageAsVirtualFile unit) {
      return ConsoleRunConfiguration.getConfigurationsPopupStep(myProject, null, new Processor<ConsoleRunConfiguration>() {
        public boolean process(final ConsoleRunConfiguration configuration) {
          runInner(unit, configuration, myModel);
          return true;
        }
      });
    }

    public void run() {
      // getRunners builds this runner only with a non-empty unit list, so index 0 exists.
      runInner(myUnits.get(0),
               ConsoleRunConfiguration.getFirstOrTemporaryConfiguration(myProject), myModel);
    }

    protected void runInner(@NotNull final PersistencePackageAsVirtualFile unit,
                            @NotNull final ConsoleRunConfiguration configuration,
                            @NotNull QlScriptModel model) {
      // The console is seeded with the script's full text, shown, and then asked to execute the
      // model's statements.
      final String text = model.getFile().getText();
      final JpaConsole console = new JpaConsole(unit, configuration, text);
      console.showConsole(false);
      console.executeQueries(model);
    }

  }

  /**
   * Runner for a console that is already open. It carries an optional script model to run there.
   */
  public static class MyConsoleRunner implements Runner {
    private final AbstractQueryLanguageConsole myConsole;
    private final ScriptModel myModel;

    public MyConsoleRunner(@NotNull AbstractQueryLanguageConsole console, @Nullable final ScriptModel model) {
      myConsole = console;
      myModel = model;
    }

    public String getDisplayName() {
      return myConsole.getTitle();
    }

    public Icon getIcon() {
      // The icon is taken from the tool window that hosts the console.
      return ToolWindowManager.getInstance(myConsole.getProject()).getToolWindow(myConsole.getToolWindowId()).getIcon();
    }

    public boolean isAlreadyRunning() {
      // It wraps an existing console, so it always reports itself as already running.
      return true;
    }

    public PopupStep<?> getOptionsStep() {
      // There are no options to choose, so the options step is null.
      return null;
    }

    public void run() {
      // With no model, the console is just shown. With a model, its queries run in the existing
      // console.
      if (myModel == null) {
        myConsole.showConsole(true);
      } else {
        myConsole.executeQueries(myModel);
      }
    }

  }

}
