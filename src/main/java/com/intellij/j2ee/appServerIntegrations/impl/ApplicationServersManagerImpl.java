/*
 * Keeps the application-wide list of configured application servers. Each server is backed by a
 * library of the same name in a private, non-editable library table that is registered at
 * construction. Servers are created and deleted through a modifiable model, which stages additions
 * and deletions against a staged copy of the library table and applies both on commit. A
 * library-table listener, attached in initComponent and removed in disposeComponent, turns library
 * add, rename and remove events into server events for registered listeners. The list and the
 * library table are saved together as XML, and on load server entries are matched to libraries by
 * name.
 */
package com.intellij.j2ee.appServerIntegrations.impl;

import com.intellij.j2ee.appServerIntegrations.ApplicationServersConfigurable;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerHelper;
import com.intellij.javaee.appServerIntegrations.ApplicationServerInfo;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.appServerIntegrations.CantFindApplicationServerJarsException;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.javaee.serverInstances.ApplicationServersManagerListener;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.components.ApplicationComponent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.roots.DependencyScope;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.impl.libraries.LibraryTableBase;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTable;
import com.intellij.openapi.roots.libraries.LibraryTablePresentation;
import com.intellij.openapi.roots.libraries.LibraryTablesRegistrar;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.RoamingTypeDisabled;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.EventDispatcher;
import com.intellij.util.NullableFunction;
import com.intellij.util.text.UniqueNameGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JPanel;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApplicationServersManagerImpl extends ApplicationServersManager implements ApplicationComponent, JDOMExternalizable, RoamingTypeDisabled {
  private static final Logger LOG = Logger.getInstance("#com.intellij.j2ee.appServerIntegrations.impl.ApplicationServersManagerImpl");
  /**
   * Registration order here is the reference order used by resort; commit appends new servers to
   * the end.
   */
  private final List<ApplicationServer> myServerDKs = new ArrayList<ApplicationServer>();
  /**
   * Sends server added, renamed and removed events to listeners registered through
   * addServersListener.
   */
  private final EventDispatcher<ApplicationServersManagerListener> myDispatcher = EventDispatcher.create(ApplicationServersManagerListener.class);

  @NonNls private static final String SERVER_DK_ELEMENT = "ServerDK";

  /**
   * Holds one library per server; it has its own table level, reports itself as not editable, and
   * new dependencies on its libraries default to the provided scope.
   */
  private final LibraryTableBase myLibraryTable = new LibraryTableBase() {
    public String getTableLevel() {
      return "application_server_libraries";
    }

    public LibraryTablePresentation getPresentation() {
      return APPSERVER_LIBRARY_TABLE_PRESENTATION;
    }

    public boolean isEditable() {
      return false;
    }

    public @NotNull DependencyScope getDefaultDependencyScope() {
      final DependencyScope scope = DependencyScope.PROVIDED;
      if (scope == null) {
        throw new IllegalStateException("@NotNull method com/intellij/j2ee/appServerIntegrations/impl/ApplicationServersManagerImpl$1.getDefaultDependencyScope must not return null");
      }
      return scope;
    }
  };

  @NonNls private static final String LIBRARY_TABLE_ELEMENT_NAME = "LibraryTable";
  @NonNls private static final String ATTRIBUTE_NAME = "NAME";
  private final LibraryTable.Listener myLibraryTableListener;



  /**
   * The table is registered before any state is loaded, so readExternal and the modifiable model
   * work on a registered table; the listener is only created here and is attached later in
   * initComponent.
   */
  public ApplicationServersManagerImpl(final LibraryTablesRegistrar libraryTablesRegistrar) {
    libraryTablesRegistrar.registerLibraryTable(myLibraryTable);
    myLibraryTableListener = new ApplicationServersLibraryTableListener();
  }

  /**
   * Builds a server for the integration and commits it at once. The name and jar list come from
   * the integration helper when it can describe the install; if the helper is null or the jars
   * cannot be found, the integration's presentable name and an empty library list are used
   * instead. The generator then yields a name not used by any existing server.
   */
  public ApplicationServer createServer(AppServerIntegration integration, ApplicationServerPersistentData serverData) {
    final ApplicationServersManager serversManager = ApplicationServersManager.getInstance();
    final ApplicationServersManager.ApplicationServersManagerModifiableModel model = serversManager.createModifiableModel();
    ApplicationServerInfo serverInfo = null;
    try {
      final ApplicationServerHelper helper = integration.getApplicationServerHelper();
      if (helper != null) {
        serverInfo = helper.getApplicationServerInfo(serverData);
      }
    }
    catch (CantFindApplicationServerJarsException e) {
      // Missing jars are not fatal: the failure is logged at info level and the server is still
      // created from fallback values.
      LOG.info(e);
    }
    final UniqueNameGenerator generator = new UniqueNameGenerator(serversManager.getApplicationServers(), new NullableFunction<Object, String>() {
      public String fun(final Object o) {
        return ((ApplicationServer)o).getName();
      }
    });
    final String defaultName = serverInfo != null ? serverInfo.getDefaultName() : integration.getPresentableName();
    final String name = generator.generateUniqueName(defaultName);
    final File[] libraries = serverInfo != null ? serverInfo.getDefaultLibraries() : new File[0];
    final ApplicationServer server = model.createNewApplicationServer(name, libraries, serverData);
    server.setSourceIntegrationName(integration.getPresentableName());
    // Committing changes the library table, so it runs inside a write action; the new server joins
    // the manager's list only through this commit.
    new WriteAction() {
      protected void run(final Result result) {        
        model.commit();
      }
    }.execute();
    return server;
  }

  public void initComponent() {
    myLibraryTable.addListener(myLibraryTableListener);
  }                                                        

  @NotNull
  public String getComponentName() {
    return "AppserversManager";
  }

  public void disposeComponent() {
    myLibraryTable.removeListener(myLibraryTableListener);
    Disposer.dispose(myLibraryTable);
  }

  /**
   * Rebuilds the server list from XML. When a library table element is present, the table is
   * disposed and reloaded first, because each ServerDK element is tied to its server by looking up
   * a library with the element's NAME attribute.
   */
  public void readExternal(Element element) throws InvalidDataException {
    myServerDKs.clear();

    Element libraryTableElement = element.getChild(LIBRARY_TABLE_ELEMENT_NAME);
    if (libraryTableElement != null) {
      Disposer.dispose(myLibraryTable);
      myLibraryTable.readExternal(libraryTableElement);
    }
    List<Element> serverDKs = element.getChildren(SERVER_DK_ELEMENT);
    myUnknownLibraries = new ArrayList<Library>(Arrays.asList(myLibraryTable.getLibraries()));
    for (Element serverElement : serverDKs) {
      final String name = serverElement.getAttributeValue(ATTRIBUTE_NAME);
      // Elements without a name or without a matching library are dropped silently and are not
      // written back on the next save.
      if (name != null) {
        final Library library = myLibraryTable.getLibraryByName(name);
        if (library != null) {
          // Libraries still left in myUnknownLibraries after the loop are those that no ServerDK
          // element referred to.
          myUnknownLibraries.remove(library);
          final ApplicationServerImpl newServerDK = new ApplicationServerImpl(library, null);
          try {
            newServerDK.readExternal(serverElement);
            myServerDKs.add(newServerDK);
          }
          catch (InvalidDataException e) {
            // An element that fails to parse is kept as a copy, so writeExternal can emit it
            // unchanged and its settings survive a save.
            myUnresolvedServerElements.add((Element)serverElement.clone());
          }
        }
      }
    }
  }


  /**
   * Writes the library table first and then one ServerDK element per server, named after the
   * server so readExternal can find its library again. Unparsed elements kept from loading are
   * appended after them. The cast requires every server in the list to be JDOMExternalizable.
   */
  public void writeExternal(Element element) throws WriteExternalException {
    final Element libraryTableElement = new Element(LIBRARY_TABLE_ELEMENT_NAME);
    element.addContent(libraryTableElement);
    myLibraryTable.writeExternal(libraryTableElement);
    final List<ApplicationServer> serverDKs = getApplicationServers();
    for (ApplicationServer applicationServer : serverDKs) {
      final Element serverDKElement = new Element(SERVER_DK_ELEMENT);
      serverDKElement.setAttribute(ATTRIBUTE_NAME, applicationServer.getName());
      ((JDOMExternalizable)applicationServer).writeExternal(serverDKElement);
      element.addContent(serverDKElement);
    }
    for (Element serverElement : myUnresolvedServerElements) {
      element.addContent((Element)serverElement.clone());
    }
  }

  /**
   * Returns the live internal list, not a copy; changes should go through createModifiableModel.
   */
  public List<ApplicationServer> getApplicationServers() {
    return myServerDKs;
  }

  public List<ApplicationServer> getApplicationServers(AppServerIntegration[] integrations) {
    final List<ApplicationServer> allServers = getApplicationServers();
    return filter(integrations, allServers);
  }

  /**
   * Collects matching servers for each integration in the order given, then reorders the combined
   * list by position in myServerDKs. If an integration appears twice in the array, its servers are
   * included twice.
   */
  private List<ApplicationServer> filter(final AppServerIntegration[] integrations, final List<ApplicationServer> allServers) {
    final List<ApplicationServer> result = new ArrayList<ApplicationServer>();
    for (AppServerIntegration integration : integrations) {
      result.addAll(filter(integration, allServers));
    }
    return resort(result);
  }

  /**
   * Sorts by descending index in myServerDKs, so later-registered servers come first. With
   * myServerDKs [A, B, C] and input [A, C], comparing A to C gives 2 - 0 = 2, so the result is [C,
   * A]. Servers absent from myServerDKs, such as pending additions in getCurrentList, have index
   * -1 and sort after every registered one.
   */
  private List<ApplicationServer> resort(List<ApplicationServer> result) {
    Collections.sort(result, new Comparator<ApplicationServer>() {
      public int compare(final ApplicationServer applicationServer, final ApplicationServer applicationServer1) {
        return myServerDKs.indexOf(applicationServer1) - myServerDKs.indexOf(applicationServer);
      }
    });
    return result;
  }

  private static List<ApplicationServer> filter(final AppServerIntegration integration, final List<ApplicationServer> allServers) {
    final List<ApplicationServer> result = new ArrayList<ApplicationServer>();
    for (ApplicationServer server : allServers) {
      // Integrations are matched by reference identity, not by equals.
      if (server.getSourceIntegration() == integration) {
        result.add(server);
      }
    }
    return result;
  }

  @Nullable
  public ApplicationServer findByName(String name) {
    if (name == null) return null;
    final List<ApplicationServer> serverDKs = getApplicationServers();
    for (ApplicationServer applicationServer : serverDKs) {
      if (Comparing.equal(name, applicationServer.getName())) {
        return applicationServer;
      }
    }
    return null;
  }

  /**
   * Unlike the single-argument overload, the server must also come from this integration, compared
   * by identity.
   */
  public ApplicationServer findByName(final String name, final @NotNull AppServerIntegration integration) {
    if (name == null) return null;
    for (ApplicationServer server : getApplicationServers()) {
      if (server.getSourceIntegration() == integration && name.equals(server.getName())) {
        return server;
      }
    }
    return null;
  }

  @Nullable
  public ApplicationServer editApplicationServers(final JPanel panel,
                                                  final AppServerIntegration integration,
                                                  final ApplicationServer current) {
    final ApplicationServersConfigurable configurable = ApplicationServersConfigurable.createConfigurable(integration, current);
    // The selection is returned only when the dialog is confirmed; a cancelled dialog yields null.
    if (ShowSettingsUtil.getInstance().editConfigurable(panel, configurable.getDimensionServiceKey(), configurable)) {
      return configurable.getSelectedApplicationServer();
    }
    return null;
  }

  @Nullable
  public ApplicationServer getDefaultFor(final AppServerIntegration integration) {
    final List<ApplicationServer> servers = getApplicationServers();
    for (ApplicationServer server : servers) {
      if (server.getSourceIntegration() == integration) {
        return server;
      }
    }
    return null;
  }

  public void addServersListener(final ApplicationServersManagerListener listener) {
    myDispatcher.addListener(listener);
  }

  public void removeServersListener(final ApplicationServersManagerListener listener) {
    myDispatcher.removeListener(listener);
  }

  public LibraryTable getLibraryTable() {
    return myLibraryTable;
  }

  public ApplicationServersManagerModifiableModel createModifiableModel() {
    return new ApplicationServersManagerModifiableModelImpl();
  }


  /**
   * Maps a library back to its server by name, then checks that the server owns that very library
   * object, so a library that only shares a server's name does not match.
   */
  @Nullable
  private ApplicationServer findServerByLibrary(@NotNull final Library library) {
    final ApplicationServer server = findByName(library.getName());
    if (server != null && library.equals(server.getLibrary())) {
      return server;
    }
    return null;
  }


  /**
   * Stages changes: new libraries go into a modifiable copy of the library table and servers into
   * myAdded or myDeleted, and nothing shows in the manager until commit. If the model is
   * abandoned, dispose releases the libraries created for staged servers.
   */
  class ApplicationServersManagerModifiableModelImpl implements ApplicationServersManagerModifiableModel {
    private final LibraryTable.ModifiableModel myModifiableModel;
    private final List<ApplicationServer> myAdded = new ArrayList<ApplicationServer>();
    private final List<ApplicationServer> myDeleted = new ArrayList<ApplicationServer>();

    public ApplicationServersManagerModifiableModelImpl() {
      myModifiableModel = myLibraryTable.getModifiableModel();
    }

    public List<ApplicationServer> getCurrentList(AppServerIntegration[] integrations) {
      // Previews the list as it would look after commit, without changing myServerDKs.
      final ArrayList<ApplicationServer> result = new ArrayList<ApplicationServer>(myServerDKs);
      result.removeAll(myDeleted);
      result.addAll(myAdded);
      return filter(integrations, result);
    }

    /**
     * Creates the server's library in the staged table, named after the server. Of the given
     * files, only directories and files whose library-root URL uses the jar protocol are added as
     * class roots; the rest are skipped. Null or empty input leaves the library with no roots.
     */
    public ApplicationServerImpl createNewApplicationServer(String name, final File[] defaultLibraries, ApplicationServerPersistentData data) {
      final Library library = myModifiableModel.createLibrary(name);
      if (defaultLibraries != null && defaultLibraries.length > 0) {
        final Library.ModifiableModel modifiableModel = library.getModifiableModel();
        for (File defaultLibrary : defaultLibraries) {
          @NonNls final String url = VfsUtil.getUrlForLibraryRoot(defaultLibrary);
          if (defaultLibrary.isDirectory() || "jar".equals(VirtualFileManager.extractProtocol(url))) {
            modifiableModel.addRoot(url, OrderRootType.CLASSES);
          }
        }
        modifiableModel.commit();
      }
      final ApplicationServerImpl result = new ApplicationServerImpl(library, data);
      myAdded.add(result);
      return result;
    }

    public void deleteApplicationServer(ApplicationServer applicationServer) {
      // A server staged in this model is simply unstaged; only servers that are already registered
      // are recorded for deletion. Its library is removed from the staged table in both cases.
      if (myAdded.contains(applicationServer)) {
        myAdded.remove(applicationServer);
      }
      else {
        myDeleted.add(applicationServer);
      }
      myModifiableModel.removeLibrary(applicationServer.getLibrary());
    }

    public void dispose() {
      for (ApplicationServer server : myAdded) {
        Disposer.dispose(server.getLibrary());
      }
    }

    public void commit() {
      // The server list is updated before the table commit, so library-added events raised by that
      // commit can find the new servers by name. Deleted servers are already gone from the list
      // when the table removes their libraries, so the listener cannot find them; their removal
      // events are fired here instead.
      myServerDKs.removeAll(myDeleted);
      myServerDKs.addAll(myAdded);
      myModifiableModel.commit();
      for (ApplicationServer server : myDeleted) {
        myDispatcher.getMulticaster().serverRemoved(server);
      }
    }

    public Library getLibrary(final ApplicationServer applicationServer) {
      return applicationServer.getLibrary();
    }
  }

  /**
   * Turns library-table events into server events; libraries that belong to no known server are
   * ignored, and nothing happens before a removal.
   */
  private class ApplicationServersLibraryTableListener implements LibraryTable.Listener {

    public void afterLibraryAdded(Library newLibrary) {
      final ApplicationServer server = findServerByLibrary(newLibrary);
      if (server != null) {
        myDispatcher.getMulticaster().serverAdded(server);
      }
    }

    public void afterLibraryRenamed(final Library library) {
      ApplicationServer server = findServerByLibrary(library);
      if (server != null) {
        myDispatcher.getMulticaster().serverRenamed(server);
      }
    }

    public void beforeLibraryRemoved(Library library) {
    }

    public void afterLibraryRemoved(final Library library) {
      final ApplicationServer server = findServerByLibrary(library);
      if (server != null) {
        myDispatcher.getMulticaster().serverRemoved(server);
      }
    }

  }

  public static final LibraryTablePresentation APPSERVER_LIBRARY_TABLE_PRESENTATION = new LibraryTablePresentation() {
    public String getDisplayName(boolean plural) {
      return J2EEBundle.message("appserver.library.display.name", plural ? 2 : 1);
    }

    public String getDescription() {
      return J2EEBundle.message("libraries.node.text.application.server");
    }

    public String getLibraryTableEditorTitle() {
      return J2EEBundle.message("library.configure.appserver.title");
    }
  };
  private List<Library> myUnknownLibraries;
  private final List<Element> myUnresolvedServerElements = new ArrayList<Element>();

}
