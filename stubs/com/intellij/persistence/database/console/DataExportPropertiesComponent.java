// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.console.DataExportPropertiesComponent.
package com.intellij.persistence.database.console;

public class DataExportPropertiesComponent {
}
