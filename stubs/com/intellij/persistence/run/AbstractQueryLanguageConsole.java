// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.run.AbstractQueryLanguageConsole.
package com.intellij.persistence.run;

import com.intellij.execution.console.LanguageConsoleImpl;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.ui.content.Content;
import com.intellij.util.PathUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A query console in a tool window: an input editor of the query language, an output view and
 * result tabs, over an engine that runs the queries. The stand-in host has no window frame: a shown
 * console is only listed as active (its run window, output view and content are absent).
 */
public abstract class AbstractQueryLanguageConsole<T extends TabularDataAccessor> implements Disposable {
  private static final List<AbstractQueryLanguageConsole<?>> ourActiveConsoles = new CopyOnWriteArrayList<AbstractQueryLanguageConsole<?>>();

  private final Project myProject;
  private final String myTitle;
  private final T myEngine;
  private final LanguageConsoleImpl myLanguageConsole;
  protected ScriptModel myScriptModel;
  protected ParametersPanel myParamPanel;

  protected AbstractQueryLanguageConsole(Project project, String title, Language language, T engine) {
    myProject = project;
    myTitle = title;
    myEngine = engine;
    myLanguageConsole = new LanguageConsoleImpl(project, title, language);
  }

  public Project getProject() {
    return myProject;
  }

  public String getTitle() {
    return myTitle;
  }

  public T getEngine() {
    return myEngine;
  }

  public LanguageConsoleImpl getLanguageConsole() {
    return myLanguageConsole;
  }

  public abstract String getToolWindowId();

  public abstract Icon getToolWindowIcon();

  public abstract TableTabularDataHandler getTabularDataHandler();

  protected abstract void buildConsoleUi();

  protected abstract void executeQueryInner(String query, ScriptModel model);

  public DefaultValuesExtractor getValuesExtractor() {
    return getTabularDataHandler().getValuesExtractor();
  }

  public RunnerLayoutUi getUi() {
    return null;
  }

  public ConsoleView getConsoleView() {
    return null;
  }

  public Content getContent() {
    return null;
  }

  public JComponent getEditorComponent() {
    return null;
  }

  protected void selectEditor(JComponent component) {
  }

  /** Shows the console in its tool window (and activates it when asked). */
  public void showConsole(boolean activate) {
    if (!ourActiveConsoles.contains(this)) ourActiveConsoles.add(this);
  }

  /** Runs each statement of the script in order; false when it has none. */
  public boolean executeQueries(ScriptModel model) {
    final int count = model.getStatementsCount();
    for (int i = 0; i < count; i++) {
      executeQueryInner(model.getStatementText(i), model);
    }
    return count > 0;
  }

  /** Sets up the parameter panel of the script; the returned action shows or hides it. */
  protected AnAction initParameterView(ScriptModel model) {
    myScriptModel = model;
    myParamPanel = new ParametersPanel();
    return new AnAction("Parameters") {
      public void actionPerformed(AnActionEvent e) {
        myParamPanel.setVisible(!myParamPanel.isVisible());
      }
    };
  }

  public void dispose() {
    ourActiveConsoles.remove(this);
  }

  /** The consoles shown in the project's tool window of that id. */
  @SuppressWarnings("unchecked")
  public static <C extends AbstractQueryLanguageConsole<?>> List<C> getActiveConsoles(Project project, String toolWindowId) {
    final List<C> result = new ArrayList<C>();
    for (AbstractQueryLanguageConsole<?> console : ourActiveConsoles) {
      if (console.getProject() == project && toolWindowId.equals(console.getToolWindowId())) result.add((C)console);
    }
    return result;
  }

  /** The jar (or classes folder) a console process is started from: where the class was loaded from. */
  public static String getConsoleJarPath(Class<?> aClass, String mainClassName) {
    return PathUtil.getJarPathForClass(aClass);
  }

  public static class ParametersPanel extends JPanel {
    /** Takes over the values being edited. */
    public void commit() {
    }
  }

  protected static class MyTabularDataHandler extends TableTabularDataHandler {
    public MyTabularDataHandler(AbstractQueryLanguageConsole<?> console, DefaultValuesExtractor valuesExtractor, TabularDataAccessor accessor) {
      super(valuesExtractor, accessor);
    }
  }

  /** Writes the engine's output to the console's output view. */
  protected static class MyOutputHandler implements OutputHandler.Ex {
    private final AbstractQueryLanguageConsole<?> myConsole;

    public MyOutputHandler(AbstractQueryLanguageConsole<?> console) {
      myConsole = console;
    }

    public void print(String text) {
      final ConsoleView view = myConsole.getConsoleView();
      if (view != null) view.print(text + "\n", ConsoleViewContentType.NORMAL_OUTPUT);
    }

    public void forceSelect() {
    }

    public void error(String message, Throwable t) {
      final ConsoleView view = myConsole.getConsoleView();
      if (view != null) view.print((message != null ? message : String.valueOf(t)) + "\n", ConsoleViewContentType.ERROR_OUTPUT);
    }

    public TabularDataHandler getTabularDataHandler() {
      return myConsole.getTabularDataHandler();
    }
  }
}
