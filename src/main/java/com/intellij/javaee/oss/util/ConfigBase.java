package com.intellij.javaee.oss.util;

/**
 * Base of the readers of a server's configuration files.
 */
public abstract class ConfigBase {
}
