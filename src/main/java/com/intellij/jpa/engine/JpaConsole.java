/*
 * Provides a query console for one persistence unit and run configuration. It sends JPQL or HQL
 * text to a JpaEngine and routes the results to a tabular data handler. The constructor creates
 * the engine, sets its output handler and ties the engine's disposal to the console.
 * buildConsoleUi then attaches a query model to the editor file, restores the stored page size,
 * tab reuse and export settings, fills in the initial query, and adds a fixed tab whose toolbar
 * comes from createActionGroup. Each executed query is recorded in history before the engine
 * receives it.
 */
package com.intellij.jpa.engine;

import com.intellij.execution.console.ConsoleHistoryController;
import com.intellij.execution.process.ConsoleHistoryModel;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.facet.Facet;
import com.intellij.facet.impl.FacetUtil;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.jpa.AbstractQlModel;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFile;
import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.EmptyAction;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.DatabaseIcons;
import com.intellij.persistence.PersistenceIcons;
import com.intellij.persistence.database.console.DataExportPropertiesComponent;
import com.intellij.persistence.database.console.ExternalObjectConverter;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.run.AbstractQueryLanguageConsole;
import com.intellij.persistence.run.ConsoleRunConfiguration;
import com.intellij.persistence.run.DefaultValuesExtractor;
import com.intellij.persistence.run.ScriptModel;
import com.intellij.persistence.run.TableTabularDataHandler;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.ui.content.Content;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.PairProcessor;
import com.intellij.util.PlatformIcons;

import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaConsole extends AbstractQueryLanguageConsole<JpaEngine> {
  /**
   * Also the key used to find this tool window's open consoles.
   */
  public static final String CONSOLE_TOOLWINDOW_ID = "JPA Console";
  /**
   * Rows per result page when no setting is stored or the stored value does not parse as a number.
   */
  private static final int DEFAULT_PAGE_SIZE = 1000;
  @NonNls private static final String PROPERTY_PAGE_SIZE = "JpaConsole.ResultPageSize";
  @NonNls private static final String PROPERTY_RESULTS_IN_NEW_TAB = "JpaConsole.ResultInNewTab";
  /**
   * Field initializers run after the super constructor, so getEngine already returns the engine
   * passed there. History is keyed by the unit file's presentable URL, so each unit keeps its own
   * history.
   */
  private final ConsoleHistoryController myHistoryController = new ConsoleHistoryController("jpaql", ((VirtualFile) getEngine().getUnitFile()).getPresentableUrl(), getLanguageConsole(), new ConsoleHistoryModel());
  private final String myQuery;
  private final ConsoleRunConfiguration myConfiguration;
  /**
   * Built during field initialization for the same reason, using the engine that was already set.
   */
  private final TableTabularDataHandler myTabularDataHandler = new MyTabularDataHandler(this, new DefaultValuesExtractor(new ExternalObjectConverter()), getEngine());

  public JpaConsole(@NotNull final PersistencePackageAsVirtualFile unitFile,
                    @NotNull final ConsoleRunConfiguration configuration,
                    @Nullable final String query
  ) {
    // The engine is constructed inline as the super argument because no statement may precede the
    // super call.
    super(configuration.getProject(), unitFile.getElementName(), getInitialLanguage(unitFile), new JpaEngine(unitFile, configuration));
    getEngine().setOutputHandler(new MyOutputHandler(this));
    myConfiguration = configuration;
    // A null query becomes an empty string, so buildConsoleUi starts with an empty input.
    myQuery = StringUtil.notNullize(query);
    // The engine is disposed together with the console; this relies on JpaEngine being Disposable.
    Disposer.register(this, (Disposable) getEngine());
  }

  public PersistencePackageAsVirtualFile getUnitFile() {
    return getEngine().getUnitFile();
  }

  public static List<JpaConsole> getActiveConsoles(Project project) {
    return getActiveConsoles(project, CONSOLE_TOOLWINDOW_ID);
  }


  private static Language getInitialLanguage(final PersistencePackageAsVirtualFile file) {
    // A Hibernate provider selects HQL and anything else selects JPQL; buildConsoleUi later reads
    // this choice back from the file's language.
    boolean isHibernate = JpaUtil.isHibernateProvider(file.findElement());
    return isHibernate ? JpqlLanguage.HQL : JpqlLanguage.JPQL;
  }

  public TableTabularDataHandler getTabularDataHandler() {
    return myTabularDataHandler;
  }


  public String getToolWindowId() {
    return CONSOLE_TOOLWINDOW_ID;
  }

  public Icon getToolWindowIcon() {
    return JavaeeIcons.JPA_CONSOLE_ICON;
  }

  public void calcData(final DataKey key, final DataSink sink) {
    // Only the help id is supplied; other keys leave the sink untouched.
    if (PlatformDataKeys.HELP_ID.equals(key)) {
      sink.put(PlatformDataKeys.HELP_ID, "tool.window.reference.jpa.console");
    }
  }

  public ScriptModel getScriptModel() {
      return myScriptModel;
  }

  protected void buildConsoleUi() {
    final boolean isHibernate = getLanguageConsole().getFile().getLanguage() == JpqlLanguage.HQL;

    getLanguageConsole().setPrompt("jpa-ql> ");
    // Stored as user data on the editor's file, where QL code can look up the persistence model.
    getLanguageConsole().getFile().putUserData(QlFile.PERSISTENCE_MODEL_KEY, new MyAbstractQlModel(getProject(), getEngine().getUnitFile(), isHibernate));
    final PropertiesComponent storage = PropertiesComponent.getInstance(getProject());
    // Tabs are reused only when the property is set and is not true. Unset gives no reuse, "false"
    // gives reuse, and "true" gives no reuse.
    getTabularDataHandler().setReuseTab(storage.isValueSet(PROPERTY_RESULTS_IN_NEW_TAB) && !storage.isTrueValue(PROPERTY_RESULTS_IN_NEW_TAB));
    // A missing or non-numeric value falls back to 1000.
    getTabularDataHandler().setPageSize(StringUtil.parseInt(storage.getValue(PROPERTY_PAGE_SIZE), DEFAULT_PAGE_SIZE));
    DataExportPropertiesComponent.restoreExporterProperties(getValuesExtractor(), storage);

    // The toggle action returned here goes into the toolbar built below.
    final AnAction toggleAction = initParameterView(new QlScriptModel((QlFile) getLanguageConsole().getFile()));
    // Fills the input with the query passed to the constructor.
    getLanguageConsole().setInputText(myQuery);
    getTabularDataHandler().resetOutputTabCounter();
    getUi().getDefaults().initTabDefaults(0, JpaMessages.message("jpa.console.tab.title"), null);
    // Removes the options to move the tab into the grid or minimize it.
    getUi().getOptions().setMoveToGridActionEnabled(false).setMinimizeActionEnabled(false);
    final String title = JpaMessages.message("jpa.console.tab.title.console") + " (" + myConfiguration.getName() + ")";
    final Content output = getUi().createContent("Input", getConsoleView().getComponent(), title, PersistenceIcons.CONSOLE_OUTPUT_ICON,
              getConsoleView().getPreferredFocusableComponent());
    // The console editor component is the context for the toolbar's actions.
    output.setActions(createActionGroup(toggleAction), "unknown", getLanguageConsole().getConsoleEditor().getComponent());
    // The input tab cannot be closed on its own; the close action removes the whole console.
    output.setCloseable(false);

    getUi().addContent(output, 0, PlaceInGrid.center, false);
  }

  protected void executeQueryInner(String query, final ScriptModel model) {
    // The query is recorded before execution, so it stays in history even if it fails.
    myHistoryController.getModel().addToHistory(query);
    // No parameter values are passed. The cast requires the model to be a QlScriptModel, whose
    // expected column names go to the engine.
    getEngine().executeQuery(query, Collections.<String, String>emptyMap(), ((QlScriptModel)model).getExpectedColumnNames());
  }

  public void generateSQL(String query) {
    // The query is always echoed, even when empty, but the engine is only asked for SQL when there
    // is text.
    getConsoleView().print("> " + query + "\n", ConsoleViewContentType.USER_INPUT);
    if (query.length() > 0) {
      getEngine().getGeneratedSql(query);
    }
  }

  public void generateDDL() {
    getEngine().getGeneratedDdl();
  }

  private DefaultActionGroup createActionGroup(final AnAction toggleAction) {
    final AnAction runAction = new DumbAwareAction(null, null, IconLoader.getIcon("/actions/execute.png")) {
      public void actionPerformed(AnActionEvent e) {
        // Commits pending edits in the parameter panel so the script model holds current values
        // before execution.
        myParamPanel.commit();
        // Only a successful execution adds the full input to history and selects it all, so the
        // next typing replaces the old query.
        if (executeQueries(myScriptModel)) {
          getLanguageConsole().addCurrentToHistory(TextRange.from(0, getLanguageConsole().getEditorDocument().getTextLength()), false, true);
          getLanguageConsole().getConsoleEditor().getSelectionModel().setSelection(0, getLanguageConsole().getEditorDocument().getTextLength());
        }
      }

      public void update(final AnActionEvent e) {
        // Flushes pending UI updates so the emptiness check below reads the current document text.
        getLanguageConsole().flushAllUiUpdates();
        e.getPresentation().setEnabled(getLanguageConsole().getEditorDocument().getText().trim().length() > 0);
      }
    };

    final AnAction sqlAction = new DumbAwareAction(null, null, DatabaseIcons.EXPORT_SQL_ICON) {
      public void actionPerformed(AnActionEvent e) {
        // Whitespace is trimmed first; update keeps the action disabled when nothing remains.
        final String query = getLanguageConsole().getEditorDocument().getText().trim();
        generateSQL(query);
      }

      public void update(final AnActionEvent e) {
        e.getPresentation().setEnabled(getLanguageConsole().getEditorDocument().getText().trim().length() > 0);
      }
    };

    final AnAction ddlAction = new DumbAwareAction(null, null, DatabaseIcons.EXPORT_DDL_ICON) {
      public void actionPerformed(AnActionEvent e) {
        generateDDL();
      }

      public void update(final AnActionEvent e) {
        e.getPresentation().setEnabled(true);
      }
    };

    final AnAction closeAction = new DumbAwareAction(null, null, IconLoader.getIcon("/actions/cancel.png")) {
      public void actionPerformed(AnActionEvent e) {
        // Removes this console's tab; the true argument also disposes it.
        getContent().getManager().removeContent(getContent(), true);
      }

      public void update(final AnActionEvent e) {
        e.getPresentation().setEnabled(true);
      }
    };

    final AnAction terminateAction = new DumbAwareAction(null, null, IconLoader.getIcon("/actions/suspend.png")) {
      public void actionPerformed(AnActionEvent e) {
        getEngine().terminate();
      }

      public void update(final AnActionEvent e) {
        // Enabled only while the engine reports that it has started.
        e.getPresentation().setEnabled(getEngine().isStarted());
      }
    };

    final AnAction propertiesAction = new DumbAwareAction(null, null, PlatformIcons.PROPERTIES_ICON) {
      public void actionPerformed(AnActionEvent e) {
        showPropertiesDialog();
      }
    };

    // Toolbar order: run, SQL and DDL; then history and the parameter toggle; then properties and
    // layout; then close and terminate.
    final DefaultActionGroup group = new DefaultActionGroup();
    group.add(runAction);
    group.add(sqlAction);
    group.add(ddlAction);
    group.addSeparator();
    group.add(myHistoryController.getBrowseHistory());
    group.add(toggleAction);
    group.addSeparator();
    group.add(propertiesAction);
    group.add(getUi().getOptions().getLayoutActions());
    group.addSeparator();
    group.add(closeAction);
    group.add(terminateAction);

    // Installs the history controller on the console.
    myHistoryController.install();

    final JComponent shortcutTarget = getLanguageConsole().getConsoleEditor().getComponent();
    // Registers the run shortcut on the parameter panel as well, so it works while focus is there.
    runAction.registerCustomShortcutSet(runAction.getShortcutSet(), myParamPanel);
    // Binds each action to the shortcut of the named action id, active in the console editor.
    EmptyAction.setupAction(runAction, "Console.Jpa.Execute", shortcutTarget);
    EmptyAction.setupAction(propertiesAction, "Console.Jpa.Properties", shortcutTarget);
    EmptyAction.setupAction(closeAction, "Console.Jpa.Close", shortcutTarget);
    EmptyAction.setupAction(terminateAction, "Console.Jpa.Terminate", shortcutTarget);
    return group;
  }

  private void showPropertiesDialog() {
    final JpaConsolePropertiesDialog dialog = new JpaConsolePropertiesDialog(getProject());
    // The dialog opens prefilled with the current page size, the inverse of the reuse flag, and
    // the export settings.
    dialog.getGeneral().setResultPageSize(getTabularDataHandler().getPageSize());
    dialog.getGeneral().setOpenResultsInNewTab(!getTabularDataHandler().isReuseTab());
    dialog.getExport().reset(getValuesExtractor());
    dialog.show();
    // Only OK applies and stores the values; cancelling leaves the settings unchanged.
    if (dialog.isOK()) {
      getTabularDataHandler().setPageSize(dialog.getGeneral().getPageSize());
      getTabularDataHandler().setReuseTab(!dialog.getGeneral().isOpenResultsInNewTab());
      final PropertiesComponent storage = PropertiesComponent.getInstance(getProject());
      DataExportPropertiesComponent.storeExporterProperties(getValuesExtractor(), storage, dialog.getExport());
      storage.setValue(PROPERTY_PAGE_SIZE, String.valueOf(getTabularDataHandler().getPageSize()));
      // Stores the inverse of the reuse flag, matching how buildConsoleUi reads it back.
      storage.setValue(PROPERTY_RESULTS_IN_NEW_TAB, String.valueOf(!getTabularDataHandler().isReuseTab()));
    }
    // Focus returns to the editor whether the dialog was confirmed or cancelled.
    selectEditor(getEditorComponent());
  }

  /**
   * Gives the QL model access to exactly one facet and one unit file, with the Hibernate flag
   * fixed when the console was built.
   */
  public static class MyAbstractQlModel extends AbstractQlModel {
    private final PersistenceFacet myFacet;
    private final PersistencePackageAsVirtualFile myUnitFile;
    private final boolean myHibernate;

    public MyAbstractQlModel(final Project project,
                             final PersistencePackageAsVirtualFile unitFile,
                             final boolean hibernate) {
      super(project);
      myHibernate = hibernate;
      myFacet = unitFile.getPersistenceFacet();
      myUnitFile = unitFile;
    }

    protected void processPersistenceMappings(PairProcessor<PersistenceMappings, PersistenceModelBrowser> processor) {
      // If the facet is no longer registered, or the unit is missing or invalid, the processor is
      // never called.
      if (FacetUtil.isRegistered((Facet) myFacet)) {
        PersistencePackage unit = myUnitFile.findElement();
        if (unit != null && unit.isValid()) {
          final PersistenceMappings entityMappings = myFacet.getEntityMappings(unit);
          // The browser is scoped to this facet and unit.
          final PersistenceModelBrowser modelBrowser = PersistenceCommonUtil.createFacetAndUnitModelBrowser(myFacet, unit, null);
          processor.process(entityMappings, modelBrowser);
        }
      }
    }

    protected boolean isHibernate() {
      return myHibernate;
    }

    @NotNull
    @SuppressWarnings({"unchecked", "ConstantConditions", "RedundantCast"})
    protected List<? extends PersistenceFacet> getPersistenceFacets() {
      // Always a single-element list holding this console's facet.
      return (List<? extends PersistenceFacet>)Collections.singletonList(myFacet);
    }
  }
}
