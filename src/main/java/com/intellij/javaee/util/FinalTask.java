package com.intellij.javaee.util;

/**
 * The last task of a SequentialTaskExecutor: once it has run, the executor's thread ends and
 * takes no more tasks.
 */
public abstract class FinalTask implements Runnable {
}
