/*
 * Represents an application server as a library plus a source-integration name and optional
 * integration-specific data, persisted to XML. readExternal restores the name, maps a legacy
 * generic-server name to its current form, resolves the integration and rebuilds the data from a
 * DATA child. writeExternal does the reverse, writing the legacy name back out so stored files
 * keep the older spelling.
 */
package com.intellij.j2ee.appServerIntegrations.impl;

import com.intellij.j2ee.appServerIntegrations.ApplicationServerConfigurable;
import com.intellij.j2ee.appServerIntegrations.ApplicationServersModelProvider;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerHelper;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;
import com.intellij.openapi.roots.impl.libraries.LibraryEx;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.util.DefaultJDOMExternalizer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.WriteExternalException;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApplicationServerImpl implements ApplicationServer, JDOMExternalizable {
  @NonNls private static final String DATA_ELEMENT = "DATA";
  @NonNls private static final String OLD_GENERIC_SERVER_NAME = "Generic Application Server";
  @NonNls private static final String NEW_GENERIC_SERVER_NAME = "JSR45 Compatible Application Server";

  /**
   * The integration name is saved by DefaultJDOMExternalizer, which is why read and write swap
   * this field's value around that call.
   */
  public String SOURCE_INTEGRATION_NAME = "";
  private final Library myLibrary;
  private ApplicationServerPersistentData myPersistentData;

  public ApplicationServerImpl(@NotNull Library library, final ApplicationServerPersistentData data) {
    myLibrary = library;
    myPersistentData = data;
  }

  public String getName() {
    return myLibrary.getName();
  }

  @Override
  public String toString() {
    return getName();
  }

  public ApplicationServerConfigurable createConfigurable(final ApplicationServersModelProvider model) {
    return new ApplicationServerConfigurable(this, model);
  }

  public void readExternal(final Element element) throws InvalidDataException {
    DefaultJDOMExternalizer.readExternal(this, element);
    // Reading stops here when no library is attached, before any integration lookup.
    if (myLibrary == null) throw new InvalidDataException("Can't find library");
    // The stored legacy name "Generic Application Server" is renamed in memory to "JSR45
    // Compatible Application Server", so the lookup below uses the current name.
    if (OLD_GENERIC_SERVER_NAME.equals(SOURCE_INTEGRATION_NAME)) {
      SOURCE_INTEGRATION_NAME = NEW_GENERIC_SERVER_NAME;
    }
    final AppServerIntegration integration = AppServerIntegrationsManager.getInstance().findIntegrationByName(SOURCE_INTEGRATION_NAME);
    if (integration == null) throw new InvalidDataException("Can't find integration");

    final Element child = element.getChild(DATA_ELEMENT);
    final ApplicationServerHelper helper = integration.getApplicationServerHelper();
    // Any data passed to the constructor is discarded. It becomes a fresh empty instance from the
    // helper, or null when the integration has no helper, even if no DATA child exists.
    myPersistentData = helper == null ? null : helper.createPersistentDataEmptyInstance();
    // The helper check keeps readExternal from being called on a null data object.
    if (child != null && integration.getApplicationServerHelper() != null) {
      myPersistentData.readExternal(child);
    }
  }

  public void writeExternal(final Element element) throws WriteExternalException {
    // For example, "JSR45 Compatible Application Server" is written as "Generic Application
    // Server". The saved name is then put back, so the in-memory value stays the current one.
    final String name = SOURCE_INTEGRATION_NAME;
    if (NEW_GENERIC_SERVER_NAME.equals(SOURCE_INTEGRATION_NAME)) {
      SOURCE_INTEGRATION_NAME = OLD_GENERIC_SERVER_NAME;
    }
    DefaultJDOMExternalizer.writeExternal(this, element);
    SOURCE_INTEGRATION_NAME = name;
    // The DATA child is written only when data exists; readExternal leaves the fresh instance
    // unread when that child is missing.
    if (myPersistentData != null) {
      final Element child = new Element(DATA_ELEMENT);
      element.addContent(child);
      myPersistentData.writeExternal(child);
    }
  }

  @Nullable
  public AppServerIntegration getSourceIntegration() {
    // Looked up on every call, so this returns null whenever no registered integration has the
    // stored name.
    return AppServerIntegrationsManager.getInstance().findIntegrationByName(SOURCE_INTEGRATION_NAME);
  }

  @NotNull
  public Library getLibrary() {
    return myLibrary;
  }

  public ApplicationServerPersistentData getPersistentData() {
    return myPersistentData;
  }

  public boolean isDisposed() {
    // Treated as disposed when there is no library or the library reports itself disposed.
    return myLibrary == null || ((LibraryEx)myLibrary).isDisposed();
  }

  public void setSourceIntegrationName(final String name) {
    SOURCE_INTEGRATION_NAME = name;
  }
}
