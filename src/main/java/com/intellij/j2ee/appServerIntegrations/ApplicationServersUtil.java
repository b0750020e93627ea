/*
 * Creates new application server entries in a servers model and sorts server lists by name. When
 * the integration's helper supplies an editor, creation opens a settings dialog on an empty
 * persistent data object. The nested configurable checks the entered settings by asking the helper
 * for server info and keeps that info. The info provides the default name and libraries; the name
 * is made unique against the existing servers. The server is then created inside a write action
 * and tagged with its integration's presentable name.
 */
package com.intellij.j2ee.appServerIntegrations;

import com.intellij.ide.actions.ShowSettingsUtilImpl;
import com.intellij.j2ee.appServerIntegrations.impl.ApplicationServerImpl;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerHelper;
import com.intellij.javaee.appServerIntegrations.ApplicationServerInfo;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentDataEditor;
import com.intellij.javaee.appServerIntegrations.CantFindApplicationServerJarsException;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.BaseConfigurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.options.SettingsEditorListener;
import com.intellij.openapi.options.ex.SingleConfigurableEditor;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.containers.HashSet;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nullable;

public class ApplicationServersUtil {
  private static final Logger LOG = Logger.getInstance("#com.intellij.j2ee.appServerIntegrations.ApplicationServersUtil");

  private ApplicationServersUtil() {}

  public static ApplicationServerImpl createNewApplicationServer(AppServerIntegration integration,
                                                                 final ApplicationServersManager.ApplicationServersManagerModifiableModel modifiableModel,
                                                                 final Collection<ApplicationServer> existing,
                                                                 JPanel parent) {
    // Passes no explicit name, so the server takes the default name from the server info.
    return createNewApplicationServer(integration, modifiableModel, existing, parent, null);
  }

  public static ApplicationServerImpl createNewApplicationServer(AppServerIntegration integration,
                                                                 final ApplicationServersManager.ApplicationServersManagerModifiableModel modifiableModel,
                                                                 final Collection<ApplicationServer> existing,
                                                                 JPanel parent,
                                                                 final @Nullable String serverName) {
    // Stays null only when a helper exists but gives no editor.
    ApplicationServerInfo applicationInfo = null;
    final ApplicationServerHelper helper = integration == null ? null : integration.getApplicationServerHelper();
    // A one-element array lets the anonymous Computable below read the value set here; it stays
    // null when there is no helper.
    final ApplicationServerPersistentData[] persistentData = new ApplicationServerPersistentData[1];

    if (helper != null) {
      persistentData[0] = helper.createPersistentDataEmptyInstance();
      final ApplicationServerPersistentDataEditor editor = helper.createConfigurable();
      if (editor != null) {
        final ApplicationServerConfigurable appServerConfigurable = new ApplicationServerConfigurable(persistentData[0], integration,
                                                                                                      editor, helper);
        final SingleConfigurableEditor configurableEditor = new SingleConfigurableEditor(parent, appServerConfigurable,
                                                                                         ShowSettingsUtilImpl.createDimensionKey(
                                                                                           appServerConfigurable), false);
        configurableEditor.show();
        // The editor is disposed here because the nested configurable's disposeUIResources does
        // nothing.
        Disposer.dispose(editor);
        // Closing the dialog without OK creates no server and returns null.
        if (configurableEditor.getExitCode() != DialogWrapper.OK_EXIT_CODE) {
          return null;
        }
        // Info recorded by the configurable's last successful apply or reset.
        applicationInfo = appServerConfigurable.getApplicationServerInfo();
      }
    } else {
      // Without a helper the server gets no library files and a generic default name.
      applicationInfo = new ApplicationServerInfo(new File[0], J2EEBundle.message("generic.application.server.default.name"));
    }

    final ApplicationServerInfo finalApplicationInfo = applicationInfo;
    LOG.assertTrue(finalApplicationInfo != null);
    final ApplicationServerImpl newServer =
      ApplicationManager.getApplication().runWriteAction(new Computable<ApplicationServerImpl>() {
        public ApplicationServerImpl compute() {
          // An explicit serverName overrides the info's default name, but either one is still made
          // unique.
          final String name = createUniqueName(serverName != null ? serverName : finalApplicationInfo.getDefaultName(), existing);
          return (ApplicationServerImpl)modifiableModel.createNewApplicationServer(name, finalApplicationInfo.getDefaultLibraries(),
                                                                                  persistentData[0]);
        }
      });
    if (integration != null) {
      newServer.setSourceIntegrationName(integration.getPresentableName());
    }
    return newServer;
  }

  /**
   * Returns defName when no server in the collection has that name; otherwise returns defName plus
   * the first free counter from 1. With "Tomcat" and "Tomcat1" taken, "Tomcat" yields "Tomcat2".
   */
  private static String createUniqueName(final String defName, Collection<ApplicationServer> appServerDKs) {
    final HashSet<String> existingNames = new HashSet<String>();
    for (ApplicationServer applicationServer : appServerDKs) {
      existingNames.add(applicationServer.getName());
    }
    if (!existingNames.contains(defName)) return defName;
    int i = 1;
    while (true) {
      final String newName = defName + i;
      if (!existingNames.contains(newName)) return newName;
      i++;
    }
  }

  /**
   * Sorts the list in place using String.compareTo on names, so the order is case-sensitive and
   * ASCII uppercase sorts before lowercase.
   */
  public static void sortByName(final List<ApplicationServer> servers) {
    Collections.sort(servers, new Comparator<ApplicationServer>() {
      public int compare(final ApplicationServer o1, final ApplicationServer o2) {
        return o1.getName().compareTo(o2.getName());
      }
    });
  }

  /**
   * Dialog-only configurable that edits new persistent data with the helper's editor and records
   * the server info derived from it.
   */
  private static class ApplicationServerConfigurable extends BaseConfigurable {
    private final ApplicationServerPersistentData myPersistentData;
    private final AppServerIntegration myIntegration;
    private final ApplicationServerPersistentDataEditor myEditor;
    private final ApplicationServerHelper myHelper;
    private ApplicationServerInfo myApplicationServerInfo;

    public ApplicationServerConfigurable(final ApplicationServerPersistentData persistentData,
                                         final AppServerIntegration integration,
                                         final ApplicationServerPersistentDataEditor editor,
                                         final ApplicationServerHelper helper) {
      myPersistentData = persistentData;
      myIntegration = integration;
      myEditor = editor;
      myHelper = helper;
      // Any change in the editor marks the page modified.
      myEditor.addSettingsEditorListener(new SettingsEditorListener() {
        public void stateChanged(final SettingsEditor settingsEditor) {
          setModified(true);
        }
      });
    }

    public String getDisplayName() {
      return myIntegration.getPresentableName();
    }

    public Icon getIcon() {
      return null;
    }

    public String getHelpTopic() {
      return null;
    }

    public JComponent createComponent() {
      return myEditor.getComponent();
    }

    public void apply() throws ConfigurationException {
      try {
        // The settings are first checked on an empty instance, so myPersistentData is overwritten
        // only after the helper finds the server jars for them.
        final ApplicationServerPersistentData tempPersistentData = myHelper.createPersistentDataEmptyInstance();
        myEditor.applyTo(tempPersistentData);
        myApplicationServerInfo = myHelper.getApplicationServerInfo(tempPersistentData);
      }
      catch (CantFindApplicationServerJarsException e) {
        // The helper's message is passed on as a configuration error, and myPersistentData is left
        // untouched.
        throw new ConfigurationException(e.getLocalizedMessage());
      }
      myEditor.applyTo(myPersistentData);

      try {
        // Info is computed again from the real data; a failure leaves the page marked modified.
        myApplicationServerInfo = myHelper.getApplicationServerInfo(myPersistentData);
        setModified(false);
      }
      catch (CantFindApplicationServerJarsException e) {
        setModified(true);
        throw new ConfigurationException(e.getLocalizedMessage());
      }
    }

    public void reset() {
      // If the helper cannot find jars for the loaded data, the page is only marked modified and
      // no error is reported.
      myEditor.resetFrom(myPersistentData);
      try {
        myApplicationServerInfo = myHelper.getApplicationServerInfo(myPersistentData);
        setModified(false);
      }
      catch (CantFindApplicationServerJarsException e) {
        setModified(true);
      }
    }

    /**
     * Nothing to release here, because the caller disposes the editor once the dialog closes.
     */
    public void disposeUIResources() {
    }

    /**
     * Null until an apply or reset has found the server jars.
     */
    public ApplicationServerInfo getApplicationServerInfo() {
      return myApplicationServerInfo;
    }
  }
}
