/*
 * Tests the request protocol between JavaeeProcessConnection and a child JVM on the same class
 * path that runs JavaeeProcess with RecordingAgent as its agent. startAgent opens the connection
 * first, passes its port and the agent class name to the child, and returns a proxy whose calls
 * travel over the socket. Callbacks come back through the serializers AgentDelegate registers and
 * are queued by RecordingCallback. The tests cover a normal session ending in a clean exit,
 * rejected requests that leave the child running, an agent failure that ends the child, the same
 * failure in-process, and a child started without arguments.
 */
package com.intellij.javaee.process;

import com.intellij.javaee.oss.agent.AgentCallback;
import com.intellij.javaee.oss.agent.AgentDeploymentCallback;
import com.intellij.javaee.oss.agent.AgentProxyFactory;
import com.intellij.javaee.oss.agent.ContextBracketsAgentProxyFactory;
import com.intellij.javaee.oss.agent.ParametersMap;
import com.intellij.javaee.oss.agent.ParametersMapImpl;
import com.intellij.javaee.oss.agent.ReflectiveAgentProxyFactory;
import com.intellij.javaee.oss.agent.VendorSpecificAgent;
import com.intellij.javaee.oss.process.JavaeeProcess;
import com.intellij.javaee.process.common.DocumentReader;
import com.intellij.javaee.process.common.EncodingUtil;
import com.intellij.javaee.process.common.JavaeeProcessUtilException;
import com.intellij.javaee.process.common.MethodResultTypeSerializer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.io.File;
import java.lang.reflect.UndeclaredThrowableException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The IDE side (JavaeeProcessConnection) drives a real child JVM running JavaeeProcess over a
 * socket on 127.0.0.1, as ProcessAgentProxyFactory does.
 */
class JavaeeProcessProtocolTest {
  /**
   * Set by startAgent and startChild and released in tearDown after each test; myStderr receives
   * the child's error output for the failure tests.
   */
  private JavaeeProcessConnection myConnection;
  private Process myProcess;
  private File myStderr;

  /** The IDE-side agent proxy, set up like ProcessAgentProxyFactory's delegate. */
  private static class AgentDelegate extends JavaeeProcessObjectBase<VendorSpecificAgent> {
    AgentDelegate(JavaeeProcessConnection connection) {
      // The agent is addressed with an empty object id; the same empty id on another type fails to
      // parse as a number in the rejection test.
      super(VendorSpecificAgent.class, connection, "");
      // Callback parameters go through listener serializers so the child's calls on them reach the
      // local RecordingCallback, and ParametersMap values are written with save().
      getMethodParamSerializer().addType(new MethodListenerParamSerializer<AgentDeploymentCallback>(AgentDeploymentCallback.class));
      getMethodParamSerializer().addType(new MethodListenerParamSerializer<AgentCallback>(AgentCallback.class));
      getMethodParamSerializer().addType(new MethodResultTypeSerializer<ParametersMap>(ParametersMap.class) {
        protected String doSerializeResult(ParametersMap methodResult) throws JavaeeProcessUtilException {
          return methodResult.save();
        }
      });
    }
  }

  private static class RecordingCallback implements AgentCallback, AgentDeploymentCallback {
    final BlockingQueue<String> messages = new LinkedBlockingQueue<String>();

    public void debug(String message) {
      // Debug and error text arrives Base64-encoded and is decoded before queuing, so the test
      // sees the agent's string with its newline and non-ASCII character intact.
      messages.add("debug " + EncodingUtil.decodeBase64(message));
    }

    public void error(String message) {
      messages.add("error " + EncodingUtil.decodeBase64(message));
    }

    public void debugEx(Exception e) {
    }

    public void errorEx(Exception e) {
    }

    public void fireUpdateDeploymentStatus() {
    }

    public void setDeploymentStatus(String deploymentUnitName, String status) {
      messages.add(deploymentUnitName + " -> " + status);
    }

    String next() throws InterruptedException {
      // Waits up to 20 seconds and returns null on timeout, so a missing callback fails an
      // assertion instead of hanging the test.
      return messages.poll(20, TimeUnit.SECONDS);
    }
  }

  private Process startChild(String... args) throws Exception {
    // Joins the code locations of JavaeeProcess and RecordingAgent with the platform path
    // separator, so the child can load both.
    final String classPath = Paths.get(JavaeeProcess.class.getProtectionDomain().getCodeSource().getLocation().toURI()) +
                             File.pathSeparator +
                             Paths.get(RecordingAgent.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    myStderr = File.createTempFile("javaee-process", ".err");
    // The fixed part is the running JVM's java launcher, -cp, the class path and the main class;
    // the caller's arguments are copied in from index 4.
    final String[] command = new String[4 + args.length];
    command[0] = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
    command[1] = "-cp";
    command[2] = classPath;
    command[3] = JavaeeProcess.class.getName();
    System.arraycopy(args, 0, command, 4, args.length);
    // Standard output is discarded, and standard error goes to the temporary file that the failure
    // tests read.
    myProcess = new ProcessBuilder(command).redirectError(myStderr).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    return myProcess;
  }

  private VendorSpecificAgent startAgent() throws Exception {
    myConnection = new JavaeeProcessConnection(getClass().getClassLoader());
    // The connection has to exist before the child starts, because its port is the child's first
    // argument.
    startChild(String.valueOf(myConnection.getSocketConnection().getPort()), RecordingAgent.class.getName());
    return new AgentDelegate(myConnection).getProxy();
  }

  @AfterEach
  void tearDown() {
    if (myConnection != null) myConnection.close();
    if (myProcess != null) myProcess.destroy();
  }

  @Test
  void agentSessionOverSocket() throws Exception {
    final VendorSpecificAgent agent = startAgent();
    final RecordingCallback callback = new RecordingCallback();
    final ParametersMap initParameters = new ParametersMapImpl();
    // The value holds a non-ASCII character and a newline, so the round trip of both is checked.
    initParameters.put("target.type", "TYPE_SERVER = \u00fc\nsecond line");

    agent.init("host", 7001, "admin", "secret", initParameters, callback);
    // RecordingAgent reports user@host:port followed by target.type as a debug message.
    assertEquals("debug admin@host:7001\nTYPE_SERVER = \u00fc\nsecond line", callback.next());
    assertTrue(agent.connect());

    final ParametersMap deployParameters = new ParametersMapImpl();
    deployParameters.put("plan", "");
    agent.startDeploy("app", new File("out/app.war"), deployParameters, callback);
    // The child reports the source's file name and the empty plan joined by |; an empty string
    // stays empty and does not become null.
    assertEquals("app -> app.war|", callback.next());
    // A null argument stays null, not "".
    agent.startUndeploy("app", callback);
    assertEquals("app -> null", callback.next());

    // When the IDE side closes, the child's input ends and it exits normally.
    myConnection.close();
    assertTrue(myProcess.waitFor(20, TimeUnit.SECONDS));
    assertEquals(0, myProcess.exitValue());
  }

  /** A type the child accepts as a target; its objects are named by the ids the child issued. */
  public interface IssuedObject extends JavaeeProcessObject {
    void ping();
  }

  /**
   * Returns the message of the JavaeeProcessUtilException, which the proxy surfaces inside
   * UndeclaredThrowableException because the called method declares no such exception.
   */
  private static String rejection(Runnable call) {
    final Throwable e = assertThrows(UndeclaredThrowableException.class, call::run).getCause();
    assertInstanceOf(JavaeeProcessUtilException.class, e);
    return e.getMessage();
  }

  @Test
  @Timeout(30)
  void rejectedRequestsAreAnsweredAndTheProcessGoesOn() throws Exception {
    final VendorSpecificAgent agent = startAgent();
    // A raw request for a method the agent interface lacks; the reply's exception element holds
    // Base64 text.
    final DocumentReader unknownMethod = myConnection.sendRequest(VendorSpecificAgent.class.getName(), "", "shutdown", null);
    assertTrue(EncodingUtil.decodeBase64(unknownMethod.getTopElement("exception")).contains("Unknown method"));
    // Object id 0 on a type the child does not accept as a target.
    assertTrue(rejection(new JavaeeProcessObjectBase<Runnable>(Runnable.class, myConnection, "0").getProxy()::run)
                 .contains("Unexpected target class: java.lang.Runnable"));
    // An empty id on a non-agent type fails to parse as a number.
    assertTrue(rejection(new JavaeeProcessObjectBase<IssuedObject>(IssuedObject.class, myConnection, "")
                           .getProxy()::ping).contains("For input string"));
    // A well-formed id that the child never issued.
    assertTrue(rejection(new JavaeeProcessObjectBase<IssuedObject>(IssuedObject.class, myConnection, "7")
                           .getProxy()::ping).contains("Unknown target object id: 7"));
    // The child still answers afterwards; connect is false because init never ran, so the agent's
    // user name is still null.
    assertFalse(agent.connect());
    assertTrue(myProcess.isAlive());
  }

  @Test
  void failingAgentEndsProcessAndReleasesCaller() throws Exception {
    final VendorSpecificAgent agent = startAgent();
    // An empty host makes RecordingAgent.init throw, so the child exits with the failure on stderr
    // and the pending call fails as closed.
    final JavaeeProcessUtilException e = assertThrows(JavaeeProcessUtilException.class, () ->
      agent.init("", 7001, "admin", "secret", new ParametersMapImpl(), new RecordingCallback()));
    assertTrue(e.getMessage().contains("closed"));
    assertTrue(myProcess.waitFor(20, TimeUnit.SECONDS));
    final String stderr = new String(Files.readAllBytes(myStderr.toPath()), "UTF-8");
    assertTrue(stderr.startsWith(JavaeeProcess.NON_RESPONSE_EXCEPTION_PREFIX), stderr);
    assertTrue(stderr.contains("no host given"), stderr);
    // The closed connection fails every later call too (wrapped: connect declares no exception).
    assertThrows(RuntimeException.class, agent::connect);
  }

  /** An agent loaded in the IDE's own process fails its caller with the agent's own error. */
  @Test
  void failingInProcessAgentFailsTheCaller() throws Exception {
    final List<File> libraries = List.of(Paths.get(RecordingAgent.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toFile());
    // Both in-process factories are tried, and each must let the agent's IllegalArgumentException
    // reach the caller with its own message.
    for (AgentProxyFactory factory : new AgentProxyFactory[]{new ContextBracketsAgentProxyFactory(), new ReflectiveAgentProxyFactory()}) {
      final VendorSpecificAgent agent = factory.createProxy(libraries, RecordingAgent.class.getName());
      final IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () ->
        agent.init("", 7001, "admin", "secret", new ParametersMapImpl(), new RecordingCallback()));
      assertEquals("no host given", e.getMessage());
    }
  }

  @Test
  void missingArgumentsAreReportedOnOneStderrLine() throws Exception {
    // Without a port or an agent class, the child must exit on its own after writing one prefixed
    // line to stderr.
    assertTrue(startChild().waitFor(20, TimeUnit.SECONDS));
    final String stderr = new String(Files.readAllBytes(myStderr.toPath()), "UTF-8").trim();
    assertTrue(stderr.startsWith(JavaeeProcess.NON_RESPONSE_EXCEPTION_PREFIX), stderr);
    assertFalse(stderr.contains("\n"), stderr);
  }
}
