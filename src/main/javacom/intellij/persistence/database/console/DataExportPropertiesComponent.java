package com.intellij.persistence.database.console;

public class DataExportPropertiesComponent {
}
