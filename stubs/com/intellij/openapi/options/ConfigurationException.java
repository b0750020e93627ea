// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.options.ConfigurationException.
package com.intellij.openapi.options;

public class ConfigurationException {
}
