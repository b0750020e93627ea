package com.intellij.javaee.process;

/**
 * A listener of the IDE side that the child process calls back.
 */
public interface JavaeeProcessObjectListener {
}
