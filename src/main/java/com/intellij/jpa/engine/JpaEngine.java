/*
 * Runs JPA console requests for one persistence unit through a remote JpaFacade that
 * JpaConnectionManager provides for the unit file and run configuration. Every query,
 * SQL-generation or DDL request first calls ensureInitialized. It reuses an open entity manager,
 * or else it fetches a connection, writes a temporary persistence descriptor under the facade's
 * persistence root, and builds a factory and manager for the unit's name. The descriptor starts
 * from a bundled template and copies in the unit's name, provider, jars, mapping files, classes
 * and properties, with data-source connection properties taking priority. dispose releases the
 * connection and deletes the temporary descriptor and any directories it leaves empty.
 */
package com.intellij.jpa.engine;

import com.intellij.facet.Facet;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.javaee.dataSource.DataSource;
import com.intellij.javaee.dataSource.DataSourceManager;
import com.intellij.javaee.model.common.persistence.mapping.Entity;
import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.javaee.model.xml.persistence.PersistenceUnitTransactionType;
import com.intellij.javaee.model.xml.persistence.Property;
import com.intellij.javaee.module.view.dataSource.LocalDataSource;
import com.intellij.jpa.JpaImplementationProvider;
import com.intellij.jpa.model.annotations.mapping.JamEntityMappings;
import com.intellij.jpa.remote.JpaFacade;
import com.intellij.jpa.remote.RemoteEntityManager;
import com.intellij.jpa.remote.RemoteEntityManagerFactory;
import com.intellij.jpa.remote.RemoteQuery;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFile;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.compiler.CompilerPaths;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.manipulators.PersistenceUnitManipulator;
import com.intellij.persistence.run.ConsoleRunConfiguration;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ModelMergerUtil;

import gnu.trove.THashSet;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaEngine extends JpaEngineBase {
  private static Logger LOG = Logger.getInstance("com.intellij.jpa.engine.JpaEngine");
  /**
   * Descriptor file written by the last createJpaConfig call; null before the first write and
   * after removeTemporaryFiles.
   */
  private File myTemporaryJpaConfig;

  private JpaFacade myFacade;
  /**
   * Factory and manager are kept between requests and rebuilt together by ensureInitialized when
   * the manager is missing or closed.
   */
  private RemoteEntityManagerFactory myEntityManagerFactory;
  private RemoteEntityManager myEntityManager;

  /**
   * True only when javax.persistence.EntityManager resolves in the module's dependency and library
   * scope to a file in library classes, as isClassAvailable checks.
   */
  public static boolean isAvailable(Module module) {
    return isClassAvailable(module, "javax.persistence.EntityManager");
  }

  public JpaEngine(final PersistencePackageAsVirtualFile unitFile, final ConsoleRunConfiguration configuration) {
    super(unitFile, configuration);
  }

  /**
   * The engine counts as started only while the connection manager lists this configuration as
   * active for this unit file.
   */
  public boolean isStarted() {
    return JpaConnectionManager.getInstance(myConfiguration.getProject()).getActiveConfigurations(myUnitFile).contains(myConfiguration);
  }

  public void terminate() {
    JpaConnectionManager.getInstance(myConfiguration.getProject()).releaseConnection(myUnitFile, myConfiguration);
    myFacade = null;
  }

  /**
   * On first use myEntityManager is null, so isOpen throws a NullPointerException; the catch
   * handles that the same way as a closed manager or a failing isOpen call, by rebuilding
   * everything.
   */
  private void ensureInitialized() throws Exception {
    //noinspection ConstantConditions
    try {
      if (!myEntityManager.isOpen()) {
        throw new IllegalStateException();
      }
    } catch (Exception ex) {
      myFacade = JpaConnectionManager.getInstance(myConfiguration.getProject()).getConnection(myUnitFile, myConfiguration);

      // The descriptor is written into the persistence root before the factory is requested by the
      // unit's element name.
      createJpaConfig(myFacade.getPersistenceRoot());
      myEntityManagerFactory = myFacade.createEntityManagerFactory(myUnitFile.getElementName());
      myEntityManager = myEntityManagerFactory.createEntityManager();
    }
  }

  /**
   * The returned query is closed by the base class in executeQueryInner, not here.
   */
  protected RemoteQuery createQuery(final String query)
      throws Exception {
    ensureInitialized();
    return myEntityManager.createQuery(query);
  }

  /**
   * Errors are reported through handleException instead of being thrown, because this runs as a
   * task on the base class's executor.
   */
  protected void getGenerateSqlInner(final String hqlQuery) {
    try {
      ensureInitialized();
      String sql = myEntityManager.generateSql(hqlQuery);
      myOutputHandler.print(sql);
      myOutputHandler.forceSelect();
    } catch (Exception e) {
      handleException(e);
    }
  }

  protected void getGeneratedDdlInner() {
    try {
      ensureInitialized();
      myOutputHandler.print(myEntityManager.generateSchemaScript());
      myOutputHandler.forceSelect();
    }
    catch (Exception e) {
      handleException(e);
    }
  }

  /**
   * Order matters: the executor is shut down first, then the connection is released, then the
   * descriptor files are deleted.
   */
  public void dispose() {
    super.dispose();
    terminate();
    removeTemporaryFiles();
  }

  /**
   * Walks upward from the descriptor file, deleting it and then each parent directory. It stops at
   * the first directory that still has entries, at a failed delete, or on reaching the project's
   * generated data directory. For example, deleting root/META-INF/<descriptor> also removes
   * META-INF if it is then empty, and root if that is empty too.
   */
  private void removeTemporaryFiles() {
    if (myTemporaryJpaConfig != null) {
      File generatedDataDirectory = CompilerPaths.getGeneratedDataDirectory(myConfiguration.getProject());
      for (File tmp = myTemporaryJpaConfig; tmp != null && !tmp.equals(generatedDataDirectory); tmp = tmp.getParentFile()) {
        // A plain file yields null here, so only the delete result decides whether the walk goes
        // on.
        File[] files = tmp.isFile() ? null : tmp.listFiles();
        if (files != null && files.length > 0 || !tmp.delete()) break;
      }
      // The field is cleared even when the walk stopped early, so later calls do not retry the
      // leftover directories.
      myTemporaryJpaConfig = null;
    }
  }

  /**
   * Removes any earlier descriptor, then waits for smart mode because the read action resolves the
   * unit, its facet and indexed classes. The field ends up null, and nothing is written, when the
   * facet is not a PersistenceFacet or the unit can no longer be found.
   */
  private void createJpaConfig(final String unitRoot) {
    removeTemporaryFiles();

    final DumbService dumbService = DumbService.getInstance(myConfiguration.getProject());
    dumbService.waitForSmartMode();
    myTemporaryJpaConfig =
        ApplicationManager.getApplication().runReadAction(new Computable<File>() {
          @Nullable
          public File compute() {
            final PersistencePackage unit = myUnitFile.findElement();
            final Facet facet = myUnitFile.getFacetPointer().getFacet();

            return facet instanceof PersistenceFacet && unit != null ? createTemporaryJpaConfig(((PersistenceFacet)facet), unit, unitRoot) : null;
          }
        });
  }

  /**
   * Builds the descriptor as an in-memory XML PSI file parsed from the template and edits it
   * through its DOM model. The text is then written to unitRoot/META-INF under the descriptor's
   * standard file name.
   */
  private File createTemporaryJpaConfig(final PersistenceFacet facet, final PersistencePackage unit, final String unitRoot) {
    final Project project = facet.getModule().getProject();
    final Pair<String, Set<String>> template = loadJpaTemplate();
    final XmlFile xmlFile = (XmlFile)PsiFileFactory.getInstance(project).createFileFromText(
      JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA.getFileName(), StdFileTypes.XML, template.first);
    final DomFileElement<Persistence> fileElement = DomManager.getDomManager(project).getFileElement(xmlFile, Persistence.class);
    assert fileElement != null;

    final DomElement parent = unit instanceof PersistenceUnit ? ((PersistenceUnit)unit).getParent() : null;
    // The version comes from the enclosing Persistence element. Packages that are not
    // PersistenceUnits fall back to "2.0". An empty version leaves the template's value untouched.
    final String versionString = parent instanceof Persistence ? ((Persistence)parent).getVersion().getStringValue() : "2.0";
    if (StringUtil.isNotEmpty(versionString)) {
      fileElement.getRootElement().getVersion().setStringValue(versionString);
    }

    final PersistenceUnit pu = fileElement.getRootElement().addPersistenceUnit();
    pu.getName().setStringValue(unit.getName().getValue());
    pu.getExcludeUnlistedClasses().setStringValue(unit.getModelHelper().getExcludeUnlistedClasses().getStringValue());

    final JpaImplementationProvider provider = JpaUtil.findJpaProvider(facet, unit);
    if (provider != null) {
      pu.getProvider().setStringValue(provider.getProviderClassName());
    }
    
    // The console descriptor always uses RESOURCE_LOCAL, whatever transaction type the source unit
    // declares.
    pu.getTransactionType().setValue(PersistenceUnitTransactionType.RESOURCE_LOCAL);

    for (GenericValue<String> value : unit.getModelHelper().getJarFiles()) {
      pu.addJarFile().setStringValue(value.getStringValue());
    }
    for (GenericValue<PersistenceMappings> value : unit.getModelHelper().getMappingFiles(PersistenceMappings.class)) {
      pu.addMappingFile().setStringValue(value.getStringValue());
    }


    // Adds the names from getMappedClasses, which are the listed classes or, when the unit lists
    // none, the entity classes from annotation mappings.
    for (String name : getMappedClasses(unit.getModelHelper().getClasses(), unit, facet)) {
      pu.addClass().setStringValue(name);
    }

    for (GenericValue<PsiClass> value : unit.getModelHelper().getClasses()) {
      pu.addClass().setStringValue(value.getStringValue());
    }

    // Starts from the template's ignore set and also gains every property the manipulator wrote.
    // Unit properties with those names are then skipped, so the data source's connection settings
    // win. loadJpaTemplate returns a new set, so this mutation stays local.
    final Set<String> filteredProperties = template.second;
    final String dataSourceId = facet.getDataSourceId(myUnitFile.findElement());
    if (dataSourceId != null) {
      final DataSource dataSource = DataSourceManager.getInstance(xmlFile.getProject()).getDataSourceByID(dataSourceId);
      // Only a LocalDataSource with a registered PersistenceUnitManipulator adds connection
      // properties.
      if (dataSource instanceof LocalDataSource) {
        final PersistenceUnitManipulator manipulator = PersistenceHelper.getHelper().getManipulatorsRegistry().
            getManipulator(pu, PersistenceUnitManipulator.class);
        if (manipulator != null) {
          manipulator.setConnectionProperties(((LocalDataSource)dataSource));
          for (Property property : pu.getProperties().getProperties()) {
            filteredProperties.add(property.getName().getStringValue());
          }
        }
      }
    }

    final Properties properties = unit.getModelHelper().getPersistenceUnitProperties();
    for (Object key : properties.keySet()) {
      final String name = (String)key;
      if (!filteredProperties.contains(name)) {
        final Property property = pu.getProperties().addProperty();
        property.getName().setValue(name);
        property.getValue().setStringValue(properties.getProperty(name));
      }
    }

    // If reformatting fails, the unformatted text is written instead.
    try {
      CodeStyleManager.getInstance(project).reformat(xmlFile);
    }
    catch (IncorrectOperationException e) { /*Do nothing*/ }

    final File metaInf = new File(unitRoot, "META-INF");
    final File file = new File(metaInf, xmlFile.getName());
    // A write failure is reported but the file is still returned, so removeTemporaryFiles will
    // still try to clean up its path.
    try {
      file.getParentFile().mkdirs();
      FileUtil.writeToFile(file, xmlFile.getText().getBytes());
    } catch (IOException e) {
      myOutputHandler.error(null, e);
    }
    return file;
  }

  /**
   * Collects distinct non-null class names from the given values. Only when the list is empty does
   * it fall back to the entity classes of the JamEntityMappings merged into the unit's mappings,
   * if there are any. For example, [A, value with null name] gives {A}, and [] gives the annotated
   * entity class names.
   */
  public static Set<String> getMappedClasses(final List<? extends GenericValue<PsiClass>> classes, final PersistencePackage unit,
                                             final PersistenceFacet facet) {
    final THashSet<String> classNames = new THashSet<String>();
    for (GenericValue<PsiClass> value : classes) {
      ContainerUtil.addIfNotNull(value.getStringValue(), classNames);
    }

    if (classes.isEmpty()) {
      final JamEntityMappings jamMappings = ModelMergerUtil.getImplementation(facet.getEntityMappings(unit), JamEntityMappings.class);
      if (jamMappings != null) {
        for (Entity entity : jamMappings.getEntities()) {
          ContainerUtil.addIfNotNull(entity.getClazz().getStringValue(), classNames);
        }
      }
    }

    return classNames;
  }

  @NotNull
  public static Pair<String,Set<String>> loadJpaTemplate() {
    String template;
    try {
      template = FileUtil.loadTextAndClose(JpaEngine.class.getResourceAsStream("console-persistence.xml"));
    }
    catch (IOException e) {
      LOG.error(e);
      template = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                 "<persistence xmlns=\"http://java.sun.com/xml/ns/persistence\"/>";
    }
    final Pattern pattern = Pattern.compile("<!-- ignore: (.*) -->");
    final Matcher matcher = pattern.matcher(template);
    final Set<String> strings = new THashSet<String>();
    while (matcher.find()) {
      strings.add(matcher.group(1).trim());
    }
    return Pair.create(template, strings);
  }
}
