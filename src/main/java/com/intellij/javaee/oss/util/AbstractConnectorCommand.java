/*
 * Runs a JMX command against the host and port supplied by a subclass and waits at most 10 seconds
 * for the result. execute wraps the work in a Callable that opens a connector without credentials,
 * calls doExecute on its connection and always closes the connector. The Callable runs on a cached
 * thread pool shared by every command. JMX and IO failures are logged at debug level and turn into
 * null, so a null result can mean either a failure or a null returned by doExecute. The static
 * helpers let doExecute build object names, read attributes and invoke operations.
 */
package com.intellij.javaee.oss.util;

import com.intellij.openapi.diagnostic.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.management.JMException;
import javax.management.JMRuntimeException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

/**
 * Logic order:<ol>
 *   <li>Execute command by calling {@link #execute()}.</li>
 *   <li>Custom logic must be specified in {@link #doExecute(MBeanServerConnection)}</li>
 *   <li>{@link MBeanServerConnection} is created using the JMX URL built from
 *       {@link com.intellij.javaee.oss.util.AbstractConnectorCommand#JMX_CONNECTOR_URL} with the host
 *       returned by {@link #getHost()} and the port returned by {@link #getJmxPort()}. No credentials are used.</li>
 * </ol>
 */
public abstract class AbstractConnectorCommand<T> {
  static final Logger LOG = Logger.getInstance("#" + AbstractConnectorCommand.class.getName());

    @NonNls private static final String JMX_CONNECTOR_URL = "service:jmx:rmi:///jndi/rmi://%s:%d/jmxrmi";
    /**
     * Static and shared by all instances; the pool creates threads on demand and reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    @Nullable
    public final T execute() throws TimeoutException, ExecutionException {
        final Callable<T> deployOperation = new Callable<T>() {
            public T call() {
                final ClassLoader oldLoader = Thread.currentThread().getContextClassLoader();
                JMXConnector connector = null;
                try {
                    // getClass() here is the anonymous Callable's class, so JMX and RMI resolve
                    // classes through this code's class loader and not through whatever loader the
                    // pool thread last had.
                    Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
                    connector = getJmxConnector();
                    return doExecute(connector.getMBeanServerConnection());
                }
                catch (JMRuntimeException e) {
                  logException(e);
                  return null;
                }
                catch (JMException e) {
                    logException(e);
                    return null;
                }
                catch (IOException e){
                    logException(e);
                    return null;
                }
                finally{
                    // The loader is restored even on failure, because pool threads are reused by
                    // later commands.
                    Thread.currentThread().setContextClassLoader(oldLoader);
                    if (connector != null) {
                        try {
                            connector.close();
                        }
                        catch (IOException e) {
                            logException(e);
                        }
                    }
                }
            }
        };

        final FutureTask<T> task = new FutureTask<T>(deployOperation);
        EXECUTOR.submit(task);
        try {
            // A TimeoutException propagates to the caller without cancelling the task, so the
            // worker thread continues until call returns and then closes its connector.
            return task.get(10, TimeUnit.SECONDS);
        }
        catch (InterruptedException e) {
            logException(e);
            return null;
        }
    }

  /**
   * Failures are logged only at debug level, so they are not visible unless debug logging is
   * enabled for this logger.
   */
  protected static void logException(Throwable e) {
    LOG.debug(e);
  }

  private JMXConnector getJmxConnector() throws IOException {
       final Map<String, Object> environment = new HashMap<String, Object>();
       final String connectorUrl = String.format(JMX_CONNECTOR_URL, getHost(), getJmxPort());
       return JMXConnectorFactory.connect(new JMXServiceURL(connectorUrl), environment);
    }

    /**
     * The signature is built from the runtime classes of the arguments, except that Boolean maps
     * to the primitive "boolean". For example, ("app", true) gives {"java.lang.String",
     * "boolean"}, while an Integer stays "java.lang.Integer". With no arguments, both params and
     * signature are passed as null. A null argument throws NullPointerException at getClass, and
     * the unchecked cast to R fails only where the caller uses the result.
     */
    public static <R> R invokeOperation(MBeanServerConnection connection, ObjectName objectName, @NonNls final String methodName, Object... params) throws JMException, IOException {
        final String[] signature;
        if (params.length == 0) {
            signature = null;
            params = null;
        }
        else {
            signature = new String[params.length];
            for (int i = 0; i < params.length; i++) {
                if (params[i] instanceof Boolean) {
                    signature[i] = boolean.class.getName();
                }
                else {
                    signature[i] = params[i].getClass().getName();
                }
            }
        }
        return (R)connection.invoke(objectName, methodName, params, signature);
    }

    public static Object getAttribute(MBeanServerConnection connection, ObjectName objectName,
                                      @NonNls final String attribute) throws JMException, IOException {
        return connection.getAttribute(objectName, attribute);
    }

    protected static ObjectName createObjectName(@NonNls final String name) throws MalformedObjectNameException {
        return new ObjectName(name);
    }

    /**
     * Runs on a pool thread, and the connection is closed as soon as this returns, so the
     * implementation must not keep the connection.
     */
    @Nullable
    protected abstract T doExecute(MBeanServerConnection connection) throws JMException, IOException;

    @NonNls
    protected abstract String getHost();

    protected abstract int getJmxPort();
}
