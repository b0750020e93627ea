// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.console.RemoteConsoleProcessSupport.
package com.intellij.persistence.database.console;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.persistence.run.ConsoleContextProvider;
import com.intellij.persistence.run.ConsoleRunConfiguration;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the console processes that serve a console context (one per context and run
 * configuration) and hands out their remote facade of type U. A process is started as its
 * context's run context describes it (main class, the module's classes, the run context's class
 * path and the console jar, then its own tuning); its main hands the facade to {@link #serve}, which
 * passes the facade's remote reference back on the first line of the process's output.
 */
public abstract class RemoteConsoleProcessSupport<T, U> {
  private static final String FACADE_LINE = "Console facade: ";

  private final Class<U> myFacadeClass;
  private final Map<T, Map<ConsoleRunConfiguration, Running>> myProcesses = new LinkedHashMap<T, Map<ConsoleRunConfiguration, Running>>();

  protected RemoteConsoleProcessSupport(Class<U> facadeClass) {
    myFacadeClass = facadeClass;
  }

  /** Called whenever a process starts or stops. */
  protected abstract void fireModificationCountChanged();

  protected abstract ConsoleContextProvider.ConsoleContext createConsoleContext(T file);

  protected abstract String getName(T file);

  public synchronized List<ConsoleRunConfiguration> getActiveConfigurations(T file) {
    final Map<ConsoleRunConfiguration, Running> running = myProcesses.get(file);
    return running == null ? new ArrayList<ConsoleRunConfiguration>() : new ArrayList<ConsoleRunConfiguration>(running.keySet());
  }

  /** The facade of the process serving the file under the configuration, started first if none is. */
  public U acquire(T file, ConsoleRunConfiguration configuration) throws Exception {
    synchronized (this) {
      final Map<ConsoleRunConfiguration, Running> running = myProcesses.get(file);
      final Running process = running == null ? null : running.get(configuration);
      if (process != null && process.myProcess.isAlive()) return process.myFacade;
    }
    final Running process = start(createConsoleContext(file).createRunContext(configuration));
    synchronized (this) {
      final Map<ConsoleRunConfiguration, Running> running = myProcesses.computeIfAbsent(file, f -> new LinkedHashMap<ConsoleRunConfiguration, Running>());
      final Running old = running.put(configuration, process);
      if (old != null) old.myProcess.destroy();
    }
    fireModificationCountChanged();
    return process.myFacade;
  }

  public void release(T file, ConsoleRunConfiguration configuration) {
    final List<Running> stopped = new ArrayList<Running>();
    synchronized (this) {
      final Map<ConsoleRunConfiguration, Running> running = myProcesses.get(file);
      if (running == null) return;
      if (configuration == null) {
        stopped.addAll(running.values());
        running.clear();
      }
      else if (running.containsKey(configuration)) {
        stopped.add(running.remove(configuration));
      }
      if (running.isEmpty()) myProcesses.remove(file);
    }
    stop(stopped);
  }

  public void stopAll() {
    final List<Running> stopped = new ArrayList<Running>();
    synchronized (this) {
      for (Map<ConsoleRunConfiguration, Running> running : myProcesses.values()) {
        stopped.addAll(running.values());
      }
      myProcesses.clear();
    }
    stop(stopped);
  }

  private void stop(List<Running> processes) {
    if (processes.isEmpty()) return;
    for (Running process : processes) {
      process.myProcess.destroy();
    }
    fireModificationCountChanged();
  }

  private Running start(ConsoleContextProvider.RunContext runContext) throws ExecutionException {
    final JavaParameters params = new JavaParameters();
    params.setMainClass(runContext.getMainClassName());
    final Module module = runContext.getModule();
    if (module != null) {
      OrderEnumerator.orderEntries(module).runtimeOnly().recursively().classes().collectPaths(params.getClassPath());
    }
    for (String path : runContext.getClassPath()) {
      params.getClassPath().add(path);
    }
    params.getClassPath().add(runContext.getJarPath());
    runContext.tuneParams(params);

    final Process process = params.createOSProcessHandler().getProcess();
    final StringBuilder errors = new StringBuilder();
    final Thread errorReader = drain(process.getErrorStream(), errors);
    final BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
    try {
      String line;
      while ((line = output.readLine()) != null) {
        if (line.startsWith(FACADE_LINE)) {
          drain(process.getInputStream(), null);
          return new Running(process, myFacadeClass.cast(readReference(line.substring(FACADE_LINE.length()))));
        }
      }
      process.waitFor();
      errorReader.join();
    }
    catch (IOException | ClassNotFoundException | InterruptedException e) {
      process.destroy();
      throw new ExecutionException(e);
    }
    synchronized (errors) {
      throw new ExecutionException("Cannot start the console process " + params.getMainClass() + ": " + errors.toString().trim());
    }
  }

  private Object readReference(String text) throws IOException, ClassNotFoundException {
    final ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(text))) {
      protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        try {
          return Class.forName(desc.getName(), false, myFacadeClass.getClassLoader());
        }
        catch (ClassNotFoundException e) {
          return super.resolveClass(desc);
        }
      }

      protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
        final Class<?>[] classes = new Class<?>[interfaces.length];
        for (int i = 0; i < interfaces.length; i++) {
          classes[i] = Class.forName(interfaces[i], false, myFacadeClass.getClassLoader());
        }
        return Proxy.getProxyClass(myFacadeClass.getClassLoader(), classes);
      }
    };
    return in.readObject();
  }

  /** Reads the stream to its end in the background, keeping the text when a buffer is given. */
  private static Thread drain(final InputStream stream, final StringBuilder text) {
    final Thread thread = new Thread(new Runnable() {
      public void run() {
        try {
          final BufferedReader lines = new BufferedReader(new InputStreamReader(stream));
          String line;
          while ((line = lines.readLine()) != null) {
            if (text != null) {
              synchronized (text) {
                text.append(line).append('\n');
              }
            }
          }
        }
        catch (IOException ignored) {
        }
      }
    }, "console process output");
    thread.setDaemon(true);
    thread.start();
    return thread;
  }

  /**
   * Called by a console process's main: exports the facade, passes its remote reference to the IDE
   * on the process's output, and serves until the IDE closes the process's input.
   */
  public static void serve(Remote facade) throws IOException {
    if (System.getProperty("java.rmi.server.hostname") == null) System.setProperty("java.rmi.server.hostname", "127.0.0.1");
    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    final ObjectOutputStream out = new ObjectOutputStream(bytes);
    out.writeObject(UnicastRemoteObject.exportObject(facade, 0));
    out.close();
    System.out.println(FACADE_LINE + Base64.getEncoder().encodeToString(bytes.toByteArray()));
    System.out.flush();
    while (System.in.read() != -1) {
    }
    System.exit(0);
  }

  private class Running {
    final Process myProcess;
    final U myFacade;

    Running(Process process, U facade) {
      myProcess = process;
      myFacade = facade;
    }
  }
}
