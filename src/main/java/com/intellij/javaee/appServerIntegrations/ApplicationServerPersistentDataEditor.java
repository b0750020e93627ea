package com.intellij.javaee.appServerIntegrations;

import com.intellij.openapi.options.SettingsEditor;

/**
 * Edits the settings of an installed application server.
 */
public abstract class ApplicationServerPersistentDataEditor<T extends ApplicationServerPersistentData> extends SettingsEditor<T> {
}
