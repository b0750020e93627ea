// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.console.DataExportPropertiesComponent.
package com.intellij.persistence.database.console;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.persistence.run.DefaultValuesExtractor;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The settings page of how console results are exported, and their storage.
 */
public class DataExportPropertiesComponent {
  private final JPanel myPanel = new JPanel();

  public JComponent getComponent() {
    return myPanel;
  }

  public void reset(DefaultValuesExtractor extractor) {
  }

  public static void restoreExporterProperties(DefaultValuesExtractor extractor, PropertiesComponent storage) {
  }

  public static void storeExporterProperties(DefaultValuesExtractor extractor, PropertiesComponent storage, DataExportPropertiesComponent component) {
  }
}
