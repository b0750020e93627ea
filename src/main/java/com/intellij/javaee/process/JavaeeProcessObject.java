package com.intellij.javaee.process;

/**
 * An object of the child process that the IDE may call: the interface a request names must extend
 * this one directly, and only this one.
 */
public interface JavaeeProcessObject {
}
