/*
 * Adds JPA support to a module from the framework-support wizard. getVersions turns each
 * persistence.xml descriptor version into a selectable framework version with its JPA libraries.
 * setupConfiguration creates that descriptor under the module's first source root, or its first
 * content root, and binds it to the facet. The nested configurable shows a provider combo box and
 * a database-import checkbox. Its addSupport stores the chosen provider name, then defers adding a
 * persistence unit and, if asked, a schema import. Deferred work goes through scheduleRunnable,
 * which waits for indexing to finish and skips modules disposed in the meantime.
 */
package com.intellij.jpa.facet;

import com.intellij.facet.FacetManager;
import com.intellij.facet.ui.FacetBasedFrameworkSupportProvider;
import com.intellij.facet.ui.libraries.LibraryInfo;
import com.intellij.ide.DataManager;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportConfigurableBase;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.ide.util.frameworkSupport.FrameworkVersion;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.jpa.JpaImplementationProvider;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.JpaVersion;
import com.intellij.jpa.actions.GenerateJpaMappingAction;
import com.intellij.jpa.generation.DatabaseSchemaImporter;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.ui.VerticalFlowLayout;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.ui.HtmlListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.ArrayUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileUtil;
import com.intellij.util.descriptors.ConfigFileVersion;
import com.intellij.util.xml.NamedEnumUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaFrameworkSupportProvider extends FacetBasedFrameworkSupportProvider<JpaFacet> {
  /**
   * Used only to report exceptions thrown by the deferred persistence-unit setup in addSupport.
   */
  private final static Logger LOG = Logger.getInstance("com.intellij.jpa.facet.JpaFrameworkSupportProvider");

  protected JpaFrameworkSupportProvider() {
    super(JpaFacetType.getInstance());
  }

  @Override public String getGroupId() {
    return "javaee";
  }

  @Override
  @NotNull
  public List<FrameworkVersion> getVersions() {
    ConfigFileMetaData metaData = JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA;
    List<FrameworkVersion> result = new ArrayList<FrameworkVersion>();
    // One FrameworkVersion per descriptor version; a version is flagged as the default only when
    // it equals the metadata's default version.
    for (ConfigFileVersion version : metaData.getVersions()) {
      String versionName = version.getName();
      JpaVersion jpaVersion = getJpaVersion(versionName);
      final LibraryInfo[] libraries = JpaUtil.getJpaLibraryInfos(jpaVersion);
      result.add(new FrameworkVersion(versionName, jpaVersion.getVersionTitle(), libraries, version.equals(metaData.getDefaultVersion())));
    }
    return result;
  }

  @NotNull
  private static JpaVersion getJpaVersion(String version) {
      // Finds the JpaVersion constant whose named value equals the descriptor version name.
      JpaVersion jpaVersion = NamedEnumUtil.getEnumElementByValue(JpaVersion.class, version);
      return jpaVersion;
  }

  @Override public String getTitle() {
    return JpaMessages.message("framework.title.jpa");
  }

  @Override
  protected void setupConfiguration(final JpaFacet facet, final ModifiableRootModel rootModel, FrameworkVersion version) {
    // Prefers the first source root; with no source roots it falls back to the first content root,
    // so the model must then have at least one content root.
    final VirtualFile contentDir = rootModel.getSourceRoots().length > 0 ? rootModel.getSourceRoots()[0] : rootModel.getContentRoots()[0];
    String contentRootUrl = contentDir.getUrl();
    String descriptorUrl = contentRootUrl +
                                              "/" +
                                              JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA.getDirectoryPath() + "/" +
                                              JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA.getFileName();
    final ConfigFileFactory configFileFactory = ConfigFileFactory.getInstance();
    configFileFactory.createFile(null,
                                 descriptorUrl,
                                 ConfigFileUtil.getVersionByName(JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA,
                                                                 version.getVersionName()),
                                 true);
    //finally setup the relation 'jpa -> descriptor'
    facet.getDescriptorsContainer().getConfiguration().replaceConfigFile(JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA,
                                                                         descriptorUrl);
  }

  @Override
  @NotNull
  public FrameworkSupportConfigurableBase createConfigurable(@NotNull FrameworkSupportModel model) {
    // The configurable offers the same version list that getVersions builds.
    return new JpaConfigurable(model, getVersions());
  }

  public static void setupJpaProvidersCombobox(final JComboBox comboBox) {
    final JpaImplementationProvider[] providers = Extensions.getExtensions(JpaImplementationProvider.EP_NAME);
    // Providers are ordered by lower-cased name, so ordering ignores case.
    Arrays.sort(providers, new Comparator<JpaImplementationProvider>(){
        public int compare(JpaImplementationProvider o1, JpaImplementationProvider o2) {
            return Comparing.compare(StringUtil.toLowerCase(o1.getProviderName()), StringUtil.toLowerCase(o2.getProviderName()));
        }
    });
    // A null entry is placed first to stand for choosing no provider.
    final JpaImplementationProvider[] items = ArrayUtil.mergeArrays(new JpaImplementationProvider[]{null}, providers);
    comboBox.setModel(new DefaultComboBoxModel(items));
    comboBox.setRenderer(new HtmlListCellRenderer<JpaImplementationProvider>(comboBox.getRenderer()) {
      @Override
      protected void doCustomize(JList list, JpaImplementationProvider value, int index, boolean selected, boolean hasFocus) {
        // The null entry shows no icon and the text "<no provider>".
        setIcon(value != null ? value.getProviderIcon() : null);
        final String name = value == null ? "<no provider>" : value.getProviderName();
        append(StringUtil.notNullize(name), SimpleTextAttributes.REGULAR_ATTRIBUTES);

      }
    });
    comboBox.setEditable(false);
    DefaultComboBoxModel model = new DefaultComboBoxModel(items);
    // DefaultComboBoxModel built from an array selects its first item, so the combo box starts on
    // the null "no provider" entry.
    comboBox.setModel(model);

  }

  @Nullable
  public static JpaImplementationProvider findProviderByName(String name) {
    // Null or empty names return null without querying the extensions.
    if (StringUtil.isEmpty(name)) return null;
    final JpaImplementationProvider[] providers = Extensions.getExtensions(JpaImplementationProvider.EP_NAME);
    for (JpaImplementationProvider provider : providers) {
      // Match is exact and case-sensitive; if several providers share the name, the first
      // registered one wins.
      if (Comparing.equal(provider.getProviderName(), name)) return provider;
    }
    return null;
  }

  public static void scheduleRunnable(final Module module, final Runnable runnable) {
    final DumbService dumbservice = DumbService.getInstance(module.getProject());
    // smartInvokeLater defers the task until indexing (dumb mode) has ended; NON_MODAL keeps it
    // from running while a modal dialog is open.
    dumbservice.smartInvokeLater(new Runnable() {
          public void run() {
            // The module can be disposed before the deferred task runs, in which case the task is
            // dropped.
            if (module.isDisposed()) {
              return;
            }
            runnable.run();
          }
        }, ModalityState.NON_MODAL);
  }

  public static void scheduleDbImport(final Module module, final PersistenceFacet facet) {
    final Runnable dbSchemaBuilder = new Runnable() {
      public void run() {
        final DatabaseSchemaImporter action = new DatabaseSchemaImporter();
        // The data context hands the importer the project and facet. It offers the facet as
        // context only when it has no persistence units, and otherwise the first unit. Any other
        // key falls back to the IDE's current data context. Units are read on each query, so
        // answers reflect the facet at import time.
        final DataContext dataContext = new DataContext() {
          @Nullable
          public Object getData(@NonNls final String dataId) {
            if (PlatformDataKeys.PROJECT.is(dataId)) {
              return module.getProject();
            }
            if (PersistenceDataKeys.PERSISTENCE_FACET.is(dataId)) {
              return facet;
            }
            if (PersistenceDataKeys.PERSISTENCE_FACET_CONTEXT.is(dataId) && facet.getPersistenceUnits().isEmpty()) {
              return facet;
            }
            if (PersistenceDataKeys.PERSISTENCE_UNIT_CONTEXT.is(dataId) && !facet.getPersistenceUnits().isEmpty()) {
              return facet.getPersistenceUnits().get(0);
            }
            return DataManager.getInstance().getDataContext().getData(dataId);
          }
        };
        GenerateJpaMappingAction.runGenerateAction(action, dataContext);
      }
    };
    scheduleRunnable(module, dbSchemaBuilder);
  }

  /**
   * Non-static so the constructor can pass the enclosing provider to the base class.
   */
  private class JpaConfigurable extends FrameworkSupportConfigurableBase {

    private JPanel myPanel;
    private JComboBox myProviderComboBox;
    private JCheckBox myDbImport;

    public JpaConfigurable(final FrameworkSupportModel model, final List<FrameworkVersion> versions) {
      super(JpaFrameworkSupportProvider.this, model, versions, "persistence.xml version:");
    }

    @Override
    public JComponent getComponent() {
      // The panel is built once and reused; the combo box and checkbox exist only after this runs,
      // and addSupport reads both.
      if (myPanel == null) {
        // Stacks the base version selector, the provider combo box and the import checkbox
        // vertically, stretched to full width.
        myPanel = new JPanel(new VerticalFlowLayout(0,0,0,true,true));
        JComponent superC = super.getComponent();
        if (superC != null) myPanel.add(superC);
        myProviderComboBox = new JComboBox();
        setupJpaProvidersCombobox(myProviderComboBox);
        myDbImport = new JCheckBox(JpaMessages.message("framework.configurable.import.database"));
        myPanel.add(myProviderComboBox);
        myPanel.add(myDbImport);
      }
      return myPanel;
    }

    @Override
    public void addSupport(@NotNull final Module module, @NotNull final ModifiableRootModel rootModel, @Nullable final Library library) {
      super.addSupport(module, rootModel, library);
      // The facet is looked up after super.addSupport, and the assert expects it to exist by then.
      final JpaFacet facet = FacetManager.getInstance(module).getFacetByType(JpaFacet.ID);
      assert facet != null;
      // Selections are read now and captured as finals, because the runnable below runs later and
      // must not depend on the wizard UI.
      final JpaImplementationProvider provider = (JpaImplementationProvider)myProviderComboBox.getSelectedItem();
      facet.getConfiguration().setDefaultJPAProviderName(provider == null ? null:provider.getProviderName());
      final boolean isDbImport = myDbImport.isSelected();
      Runnable runnable = new Runnable() {
        @Override
        public void run() {
          try {
            // The descriptor is the one registered by setupConfiguration; the asserts require it
            // and its XML file to exist.
            final ConfigFile deploymentDescriptor = facet.getMainDeploymentDescriptor();
            assert deploymentDescriptor != null;
            assert deploymentDescriptor.getXmlFile() != null;
            // Edits run as a write command over the descriptor file so they form one undoable
            // change.
            new WriteCommandAction(module.getProject(), new PsiFile[]{deploymentDescriptor.getXmlFile()}) {
              @Override
              protected void run(Result result) throws Throwable {
                // Committing all documents brings the PSI, and the DOM model read from it, up to
                // date before the persistence root is edited.
                PsiDocumentManager.getInstance(getProject()).commitAllDocuments();
                final Persistence root = facet.getPersistenceRoot();
                assert root != null;
                // Adds a unit named "NewPersistenceUnit"; a chosen provider then fills in its
                // default properties.
                PersistenceUnit unit = root.addPersistenceUnit();
                unit.getName().setStringValue("NewPersistenceUnit");
                if (provider != null) {
                  provider.setDefaultProperties(unit);
                }
              }
            }.execute();
            // Import is scheduled only after the unit exists, so its data context answers with
            // that unit; the import itself is deferred again through scheduleRunnable.
            if (isDbImport) {
              scheduleDbImport(module, facet);
            }
          }
          catch (Exception e) {
            // Failures are logged, not rethrown, since this runs detached from the wizard.
            LOG.error(e);
          }
        }
      };

      scheduleRunnable(module, runnable);
    }

  }
}
