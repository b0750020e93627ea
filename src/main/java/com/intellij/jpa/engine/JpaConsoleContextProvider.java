/*
 * Gives the JPA query console its context: the persistence unit a console runs against. The
 * provider shows that choice, lets the user edit it in a combo-box dialog, saves it to XML and
 * restores it, and turns it into a launch description. getPossiblePersistenceUnits collects units
 * from JPA facets whose module passes JpaEngine.isAvailable, and both isAvailable and the picker
 * use its result. A JpaConsoleContext holds either a resolved unit file or a stored path, and it
 * resolves that path lazily in getUnitFile. createRunContext wraps the resolved unit in a
 * JpaRunContext, which builds the classpath and VM parameters for a separate process started at
 * MAIN_CLASS.
 */
package com.intellij.jpa.engine;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.SimpleJavaParameters;
import com.intellij.facet.Facet;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.ide.presentation.VirtualFilePresentation;
import com.intellij.ide.ui.ListCellRendererWrapper;
import com.intellij.javaee.module.components.FrameworkVirtualFileSystem;
import com.intellij.javaee.module.view.dataSource.LocalDataSource;
import com.intellij.jpa.JpaImplementationProvider;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.providers.EclipseLinkProvider;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFile;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFileImpl;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.compiler.CompilerPaths;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.database.console.JdbcEngine;
import com.intellij.persistence.database.psi.DbDataSourceElement;
import com.intellij.persistence.database.psi.DbPsiFacade;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.run.AbstractQueryLanguageConsole;
import com.intellij.persistence.run.ConsoleContextProvider;
import com.intellij.persistence.run.ConsoleRunConfiguration;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.ArrayUtil;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.classpath.SimpleClasspathElement;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaConsoleContextProvider implements ConsoleContextProvider {
  @NonNls private static final String PROVIDER_ID = "Jpa";

  /**
   * Main class of the launched process; getJarPath also uses it to find the console jar that holds
   * it.
   */
  @NonNls @SuppressWarnings({"HardCodedStringLiteral"}) public
  static final String MAIN_CLASS = "com.intellij.jpa.console.RemoteJpaServer";

  @NotNull
  public String getId() {
    return PROVIDER_ID;
  }

  public String getDisplayName() {
    return JpaMessages.message("jpa.console.provider.name");
  }

  public Icon getIcon() {
    return JavaeeIcons.JPA_ICON;
  }

  public ConsoleContext createConsoleContext() {
    return new JpaConsoleContext(null, null, null);
  }

  public boolean isAvailable(Project project) {
    // Recomputed on every call, so the console becomes available as soon as any usable JPA facet
    // declares a unit.
    return getPossiblePersistenceUnits(project).length != 0;
  }

  public void setupContextPresentation(final Project project, final ConsoleContext context, final SimpleColoredComponent component) {

    // The cast relies on the context having been created by this provider.
    final JpaConsoleContext hibernateContext = (JpaConsoleContext)context;
    final PersistencePackageAsVirtualFile file = hibernateContext.getUnitFile();
    final PersistenceFacet facet = file == null ? null : file.getPersistenceFacet();
    final PersistencePackage unit = file == null ? null : file.findElement();

    // If the file is unresolved but a stored path exists, only the last segment is shown (path
    // "a/b/Unit1" shows "Unit1"). The error style is used whenever the unit or its facet can't be
    // found, so stale saved contexts stand out.
    component.setIcon(file == null ? JavaeeIcons.PERSISTENCE_UNIT_ICON : VirtualFilePresentation.getIcon((VirtualFile)file));
    component.append(file == null && hibernateContext.myPath != null
                     ? hibernateContext.myPath.substring(hibernateContext.myPath.lastIndexOf('/') + 1)
                     : getDisplayName(file),
                     unit == null || facet == null ? SimpleTextAttributes.ERROR_ATTRIBUTES : SimpleTextAttributes.REGULAR_ATTRIBUTES);
  }

  private static String getDisplayName(PersistencePackageAsVirtualFile file) {
    final FacetPointer<? extends Facet> facetPointer = file == null ? null : file.getFacetPointer();
    return facetPointer == null ? "<none>" : facetPointer.getModuleName() + "/" + facetPointer.getFacetName() + "/" + file.getElementName();
  }

  public boolean editContext(ConsoleContext context, Project project) {
    JpaConsoleContext hibernateContext = (JpaConsoleContext)context;

    final PersistencePackageAsVirtualFile[] units = getPossiblePersistenceUnits(project);
    // Sorts by lower-cased label so the list order ignores case.
    Arrays.sort(units, new Comparator<PersistencePackageAsVirtualFile>() {
      public int compare(PersistencePackageAsVirtualFile o1, PersistencePackageAsVirtualFile o2) {
        return Comparing.compare(StringUtil.toLowerCase(getDisplayName(o1)), StringUtil.toLowerCase(getDisplayName(o2)));
      }
    });
    final JComboBox comboBox = new JComboBox<PersistencePackageAsVirtualFile>(new DefaultComboBoxModel(units));
    comboBox.setRenderer(new ListCellRendererWrapper<PersistencePackageAsVirtualFile>(comboBox.getRenderer()) {
      public void customize(JList list, PersistencePackageAsVirtualFile element, int index, boolean selected, boolean hasFocus) {
        setIcon(element == null ? null : VirtualFilePresentation.getIcon((VirtualFile)element));
        setText(getDisplayName(element));
      }
    });
    comboBox.setEditable(false);
    // May resolve a stored path first, so a restored context opens with its unit preselected.
    comboBox.setSelectedItem(hibernateContext.getUnitFile());

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(comboBox, BorderLayout.CENTER);

    final DialogBuilder builder = new DialogBuilder(project);
    builder.addOkAction();
    builder.addCancelAction();
    builder.setCenterPanel(panel);
    builder.setTitle("Persistence Unit");
    // Only OK replaces the unit, which also drops any stored path, and returns true; Cancel leaves
    // the context unchanged and returns false.
    if (builder.show() == DialogWrapper.OK_EXIT_CODE) {
      hibernateContext.setUnitFile((PersistencePackageAsVirtualFile)comboBox.getSelectedItem());
      return true;
    }
    return false;
  }

  /**
   * Pairs a fixed unit file with the run configuration; it describes the process to launch and,
   * through run, opens the console window.
   */
  public static class JpaRunContext implements RunContext, Runnable {
    private final ConsoleRunConfiguration myRunConfiguration;
    private final PersistencePackageAsVirtualFile myUnitFile;

    private JpaRunContext(PersistencePackageAsVirtualFile unitFile, final ConsoleRunConfiguration runConfiguration) {
      myUnitFile = unitFile;
      myRunConfiguration = runConfiguration;
    }

    /**
     * Returns null when the facet pointer no longer resolves to a facet.
     */
    public Module getModule() {
      final Facet facet = myUnitFile.getFacetPointer().getFacet();
      return (facet == null) ? null : facet.getModule();
    }

    public String getMainClassName() {
      return MAIN_CLASS;
    }

    /**
     * Classpath order: the jar holding StringUtil, the JDBC console jar, the data source's driver
     * roots, then the Groovy root if found. Null paths are skipped. It throws if the unit or its
     * facet no longer resolves, before any driver jars are added.
     */
    public String[] getClassPath() throws ExecutionException {
      final List<String> result = new ArrayList<String>();

      ContainerUtil.addIfNotNull(PathUtil.getJarPathForClass(StringUtil.class), result);
      ContainerUtil.addIfNotNull(AbstractQueryLanguageConsole.getConsoleJarPath(JdbcEngine.class, "com.intellij.persistence.database.console.RemoteJdbcServer"), result);

      final PersistencePackage unit = myUnitFile.findElement();
      if (unit == null) throw new ExecutionException(JpaMessages.message("jpa.console.unit.not.found"));
      final PersistenceFacet facet = myUnitFile.getPersistenceFacet();
      if (facet == null) throw new ExecutionException(JpaMessages.message("jpa.console.facet.not.found"));

      addDataSourceJarsToClassPath(result, unit, facet);

      // The Groovy root is optional and is simply left out when the class resource isn't found.
      final String groovyStuff = PathManager.getResourceRoot(getClass(), "/groovy/lang/GroovyShell.class");
      if (groovyStuff != null) {
        result.add(new File(groovyStuff).getAbsolutePath());
      }

      return ArrayUtil.toStringArray(result);
    }

    public String getJarPath() {
      return AbstractQueryLanguageConsole.getConsoleJarPath(JpaEngine.class, MAIN_CLASS);
    }

    /**
     * Creates a fresh directory per launch under the project's generated-data directory, named
     * from the module with spaces turned into underscores, e.g. module "My App" at millis 1000
     * gives "My_App-PU-1000". For EclipseLink the root is its "gen" child: the parent goes first
     * on the classpath and eclipselink.persistencexml points to "gen/META-INF/persistence.xml"
     * relative to it. For other providers the root itself goes first.
     */
    public void tuneParams(SimpleJavaParameters params) throws ExecutionException {
      final File genPath = CompilerPaths.getGeneratedDataDirectory(myUnitFile.getFacetPointer().getProject());
      final PersistencePackage unit = myUnitFile.findElement();
      final JpaImplementationProvider provider = JpaUtil.findJpaProvider(myUnitFile.getPersistenceFacet(), unit);
      final String path = myUnitFile.getFacetPointer().getModuleName().replace(' ', '_') + "-PU-" + System.currentTimeMillis();
      final File tempPURoot;

      if (provider instanceof EclipseLinkProvider) {
        tempPURoot = new File(genPath, path + File.separator + "gen");
        params.getVMParametersList().add("-Declipselink.persistencexml=" + tempPURoot.getName() + "/META-INF/persistence.xml");
        params.getClassPath().addFirst(tempPURoot.getParentFile().getAbsolutePath());
      } else {
        tempPURoot = new File(genPath, path);
        params.getClassPath().addFirst(tempPURoot.getAbsolutePath());
      }

      // Creates the directory before launch so the root passed below exists on disk.
      tempPURoot.mkdirs();
      params.getVMParametersList().add("-Dcom.jetbrains.jpa.root=" + tempPURoot.getAbsolutePath());
    }

    public void run() {
      // Opens the console for this unit with empty initial text.
      new JpaConsole(myUnitFile, myRunConfiguration, "").showConsole(true);
    }
  }

  /**
   * Appends, as presentable paths, the class roots of every classpath element of the unit's data
   * source. It does this only when the facet names a data source for the unit, that source is
   * found in the project, and its delegate is a LocalDataSource; otherwise the list is left
   * unchanged.
   */
  public static void addDataSourceJarsToClassPath(List<String> result, final PersistencePackage unit, final PersistenceFacet facet) {
    final String dataSourceId = facet.getDataSourceId(unit);
    if (dataSourceId != null) {
      final DbDataSourceElement dataSource = DbPsiFacade.getInstance(facet.getModule().getProject()).findDataSource(dataSourceId);
      final Object delegate = dataSource == null ? null : dataSource.getDelegate();
      if (delegate instanceof LocalDataSource) {
        for (SimpleClasspathElement element : ((LocalDataSource)delegate).getClasspathElements()) {
          for (String rootUrl : element.getClassesRootUrls()) {
            ContainerUtil.addIfNotNull(PathUtil.toPresentableUrl(rootUrl), result);
          }
        }
      }
    }
  }

  /**
   * Presets a unit and initial text, with no stored path.
   */
  public ConsoleContext createConsoleContext(final PersistencePackageAsVirtualFile unitFile, final String initialText) {
    return new JpaConsoleContext(unitFile, null, initialText);
  }

  /**
   * An inner, non-static class so that getProvider can return the enclosing provider instance.
   */
  public class JpaConsoleContext implements ConsoleContext {
    private PersistencePackageAsVirtualFile myUnitFile;
    private final String myInitialText;
    /**
     * Path read by loadState; it is kept until getUnitFile resolves it or setUnitFile clears it.
     */
    private String myPath;

    private JpaConsoleContext(PersistencePackageAsVirtualFile unitFile, String path, final String initialText) {
      myUnitFile = unitFile;
      myPath = path;
      myInitialText = initialText;
    }

    @Nullable
    public PersistencePackageAsVirtualFile getUnitFile() {
      if (myUnitFile == null && myPath != null) {
        // If the lookup finds nothing, myUnitFile stays null and the next call tries again.
        myUnitFile = (PersistencePackageAsVirtualFile)FrameworkVirtualFileSystem.getJ2EEInstance().findFileByPath(myPath);
      }
      return myUnitFile;
    }

    public void setUnitFile(PersistencePackageAsVirtualFile unitFile) {
      myUnitFile = unitFile;
      // Clearing the path stops a later null unit from being re-resolved from the old path.
      myPath = null;
    }

    public Element getState(Project project) {
      final Element element = new Element("persistenceUnit");
      // Writes the resolved file's path, else the stored path, else an empty string, so an
      // unresolved context keeps its path through save and load.
      final String path = myUnitFile == null ? (myPath == null ? "" : myPath) : StringUtil.notNullize(((VirtualFile)myUnitFile).getPath());
      element.setAttribute("path", path);
      return element;
    }

    public void loadState(Project project, Element parent) {
      final Element element = parent.getChild("persistenceUnit");
      if (element == null) return;
      myPath = element.getAttributeValue("path");
      // With no "path" attribute, a path is built from the "facet" and "unit" attributes when both
      // are non-empty; a unit name starting with "<anonymous>" becomes an empty unit segment.
      if (myPath == null) {
        final String facetName = element.getAttributeValue("facet");
        final String unitName = element.getAttributeValue("unit");
        if (StringUtil.isNotEmpty(facetName) && StringUtil.isNotEmpty(unitName)) {
          myPath = FrameworkVirtualFileSystem.getPath(project, facetName, "PersistenceModel", unitName.startsWith("<anonymous>") ? "" : unitName);
        }
      }
      // Drops any resolved file so the next getUnitFile resolves from the loaded path.
      myUnitFile = null;
    }

    @NotNull
    public ConsoleContextProvider getProvider() {
      return JpaConsoleContextProvider.this;
    }

    public RunContext createRunContext(final ConsoleRunConfiguration configuration) throws ExecutionException {
      final PersistencePackageAsVirtualFile unitFile = getUnitFile();
      // Fails the launch when the unit can't be resolved, instead of building a run context around
      // null.
      if (unitFile == null) throw new ExecutionException(JpaMessages.message("jpa.console.unit.not.found"));
      return new JpaRunContext(unitFile, configuration);
    }

    public ConsoleContext clone() {
      // The copy shares the same unit file reference and stored path.
      return new JpaConsoleContext(myUnitFile, myPath, myInitialText);
    }
  }

  /**
   * Adds one entry per unit of each JpaFacet whose module passes JpaEngine.isAvailable, in facet
   * and unit iteration order, with findFile results added as they are. The array is empty when no
   * facet qualifies.
   */
  public static PersistencePackageAsVirtualFile[] getPossiblePersistenceUnits(Project project) {
    final List<PersistencePackageAsVirtualFile> model = new ArrayList<PersistencePackageAsVirtualFile>();
    for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacets(project)) {
      if (!(facet instanceof JpaFacet)) continue;
      if (!JpaEngine.isAvailable(facet.getModule())) continue;

      for (PersistencePackage unit : facet.getPersistenceUnits()) {
        model.add(PersistencePackageAsVirtualFileImpl.findFile(unit, facet));
      }
    }
    return model.toArray(new PersistencePackageAsVirtualFile[model.size()]);
  }
}
