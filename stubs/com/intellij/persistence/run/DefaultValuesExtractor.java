// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.run.DefaultValuesExtractor.
package com.intellij.persistence.run;

import com.intellij.persistence.database.console.ExternalObjectConverter;

public class DefaultValuesExtractor {
  public DefaultValuesExtractor(ExternalObjectConverter converter) {
  }
}
