/*
 * Runs the agent in a separate JVM and drives it over a socket connection. createProxy only opens
 * the connection and returns a proxy. The child process is started on init, with the project SDK,
 * the agent libraries, and the port and agent class name as arguments; calls then go through a
 * remote proxy with serializers for callbacks and parameter maps. Child output is forwarded to the
 * server's console, and lines carrying the exception marker are logged as errors. The connection
 * closes when the project is disposed or the child exits, and a child exit also shuts the server
 * instance down.
 */
package com.intellij.javaee.oss.agent;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.javaee.oss.JavaeeBundle;
import com.intellij.javaee.oss.process.JavaeeProcess;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.oss.util.UrlCollector;
import com.intellij.javaee.process.JavaeeProcessConnection;
import com.intellij.javaee.process.JavaeeProcessObjectBase;
import com.intellij.javaee.process.common.EncodingUtil;
import com.intellij.javaee.process.common.JavaeeProcessUtilException;
import com.intellij.javaee.process.common.MethodResultTypeSerializer;
import com.intellij.javaee.util.ILogger;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.projectRoots.JdkUtil;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PathUtil;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class ProcessAgentProxyFactory implements AgentProxyFactory {
  private static final Logger LOG = Logger.getInstance("#" + ProcessAgentProxyFactory.class.getName());
  /**
   * Text of the JVM error raised for classes built for a newer Java version; when it appears in
   * child output, an extra hint line is shown.
   */
  private static final String INCOMPATIBLE_JDK_MARK = "java.lang.UnsupportedClassVersionError";

  /**
   * Server instance whose project, console process handler and shutdown this factory uses.
   */
  private final JavaeeServerInstance myServer;

  public ProcessAgentProxyFactory(JavaeeServerInstance server) {
    myServer = server;
  }

  public VendorSpecificAgent createProxy(List<File> libraries, String agentClassName) throws Exception {
    final JavaeeProcessConnection connection = new JavaeeProcessConnection(getClass().getClassLoader());
    // Ties the connection's lifetime to the project, so it is closed on project disposal even if
    // destroy is never called.
    Disposer.register(myServer.getProject(), new Disposable() {
      public void dispose() {
        connection.close();
      }
    });
    return new ProcessAgentProxy(connection, libraries, agentClassName);
  }

  /**
   * Builds and starts the child JVM with JavaeeProcess as main class. The classpath holds the
   * agent libraries plus the jars containing VendorSpecificAgent, JavaeeProcess and ILogger, so
   * the agent and its interfaces are all loadable in the child.
   */
  private void createProcess(final JavaeeProcessConnection connection,
                             final List<File> libraries,
                             String agentClassName) throws ExecutionException {
    final JavaParameters javaParameters = new JavaParameters();
    javaParameters.setMainClass(JavaeeProcess.class.getName());
    javaParameters.setJdk(getJdk());
    javaParameters.getClassPath().addAllFiles(new UrlCollector().collectFiles(libraries));
    javaParameters.getClassPath().add(PathUtil.getJarPathForClass(VendorSpecificAgent.class));
    javaParameters.getClassPath().add(PathUtil.getJarPathForClass(JavaeeProcess.class));
    javaParameters.getClassPath().add(PathUtil.getJarPathForClass(ILogger.class));
    // The child receives two program arguments, in this order: the connection's port and then the
    // agent class name.
    javaParameters.getProgramParametersList().add(String.valueOf(connection.getSocketConnection().getPort()));
    javaParameters.getProgramParametersList().add(agentClassName);
    // Whether the classpath is passed dynamically follows the project's setting.
    javaParameters.setUseDynamicClasspath(JdkUtil.useDynamicClasspath(myServer.getProject()));
    final OSProcessHandler processHandler = javaParameters.createOSProcessHandler();
    processHandler.addProcessListener(new ProcessListener() {
      public void startNotified(ProcessEvent event) {
      }

      // Whatever the exit reason, the child ending closes the connection and shuts down the whole
      // server instance.
      public void processTerminated(ProcessEvent event) {
        connection.close();
        myServer.shutdown();
      }

      public void processWillTerminate(ProcessEvent event, boolean willBeDestroyed) {
      }

      public void onTextAvailable(ProcessEvent event, Key outputType) {
        final String text = StringUtil.notNullize(event.getText());
        // Marked lines are logged as errors instead of shown in the console. The marker is
        // stripped and every whitespace run, newlines included, becomes one space, e.g.
        // "<Non-response-exception>A\n  B" is logged as "A B".
        if (text.startsWith("<Non-response-exception>")) {
          LOG.error(StringUtil.trimStart(text, "<Non-response-exception>").replaceAll("\\s+", " "));
        } else {
          LOG.debug(text);
          // Other output goes to the debug log and, only when the server has a process handler,
          // also to its console.
          ProcessHandler processHandler = myServer.getProcessHandler();
          if (processHandler != null) {
            processHandler.notifyTextAvailable(text, outputType);

            // After echoing the original line, a localized hint about an incompatible JDK is
            // appended with the same output type.
            if (text.contains(INCOMPATIBLE_JDK_MARK)) {
              processHandler.notifyTextAvailable(JavaeeBundle.getText("ProcessAgentProxyFactory.incompatible.jdk"), outputType);
            }
          }
        }
      }
    });
    processHandler.startNotify();
  }

  /**
   * JDK used to run the child, by default the project SDK; it may be null when the project has
   * none, and subclasses can override it.
   */
  @Nullable
  protected Sdk getJdk() {
    return ProjectRootManager.getInstance(myServer.getProject()).getProjectSdk();
  }

  /**
   * Client end of the remote agent, typed to VendorSpecificAgent. It registers serializers so that
   * the two callback interfaces and ParametersMap values can be sent over the connection.
   */
  private static class ProcessAgentProxyDelegate extends JavaeeProcessObjectBase<VendorSpecificAgent> {
    public ProcessAgentProxyDelegate(JavaeeProcessConnection connection) {
      super(VendorSpecificAgent.class, connection, "");
      getMethodParamSerializer().addType(new MethodListenerParamSerializer<AgentDeploymentCallback>(AgentDeploymentCallback.class));
      getMethodParamSerializer().addType(new MethodListenerParamSerializer<AgentCallback>(AgentCallback.class));
      // A ParametersMap argument is sent as the text returned by its save().
      getMethodParamSerializer().addType(new MethodResultTypeSerializer<ParametersMap>(ParametersMap.class) {
        protected String doSerializeResult(ParametersMap methodResult) throws JavaeeProcessUtilException {
          return methodResult.save();
        }
      });
    }

    public VendorSpecificAgent getAgentProxy() {
      return getProxy();
    }
  }

  /**
   * Agent handed to callers. It keeps what is needed to start the child later and forwards each
   * VendorSpecificAgent call to the delegate's remote proxy.
   */
  private class ProcessAgentProxy implements VendorSpecificAgent {
    private final JavaeeProcessConnection myConnection;
    private final List<File> myLibraries;
    private final String myAgentClassName;
    private final ProcessAgentProxyDelegate myDelegate;

    public ProcessAgentProxy(JavaeeProcessConnection connection, List<File> libraries, String agentClassName) {
      myConnection = connection;
      myLibraries = libraries;
      myAgentClassName = agentClassName;
      // The delegate is bound to the connection right away, but no process exists until init runs.
      myDelegate = new ProcessAgentProxyDelegate(myConnection);
    }

    private VendorSpecificAgent getProxy() {
      return myDelegate.getAgentProxy();
    }

    public void init(String host, int port, String username, String password, ParametersMap initParameters, final AgentCallback callback)
        throws Exception {
      // init must come first: it is the only place the child process is started, and the other
      // methods forward to the connection without starting it.
      createProcess(myConnection, myLibraries, myAgentClassName);
      // Callback handed to the remote agent. Message strings are decoded from Base64 before they
      // reach the caller's callback, while exceptions and status-update requests pass through
      // unchanged.
      AgentCallback loggerWrapper = new AgentCallback() {
        public void debugEx(Exception e) {
          callback.debugEx(e);
        }

        public void errorEx(Exception e) {
          callback.errorEx(e);
        }

        public void debug(String message) {
          callback.debug(EncodingUtil.decodeBase64(message));
        }

        public void error(String message) {
          callback.error(EncodingUtil.decodeBase64(message));
        }

        public void fireUpdateDeploymentStatus() {
          callback.fireUpdateDeploymentStatus();
        }
      };
      // Forwards init to the child with the decoding wrapper registered as its callback.
      getProxy().init(host, port, username, password, initParameters, loggerWrapper);
    }

    public void destroy() {
      // The remote destroy is sent before the connection closes, so the call can still reach the
      // child.
      getProxy().destroy();
      myConnection.close();
    }

    public void startDeploy(String deploymentName, File source, ParametersMap deployParameters, AgentDeploymentCallback callback) {
      getProxy().startDeploy(deploymentName, source, deployParameters, callback);
    }

    public void startUndeploy(String deploymentName, AgentDeploymentCallback callback) {
      getProxy().startUndeploy(deploymentName, callback);
    }

    public void updateDeploymentStatus(String deploymentName, AgentDeploymentCallback callback) {
      getProxy().updateDeploymentStatus(deploymentName, callback);
    }

    public boolean connect() {
      return getProxy().connect();
    }

    public void disconnect() {
      getProxy().disconnect();
    }
  }
}
