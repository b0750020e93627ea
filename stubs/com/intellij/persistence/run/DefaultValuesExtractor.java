// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.run.DefaultValuesExtractor.
package com.intellij.persistence.run;

public class DefaultValuesExtractor {
}
