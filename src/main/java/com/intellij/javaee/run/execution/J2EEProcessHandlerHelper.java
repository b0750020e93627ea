/*
 * Tracks the connection to an application server for a run process handler and, once connected and
 * deployed, opens the configured URL in a browser. The constructor builds an output processor and,
 * for non-local runs, a server listener that terminates the process when the server reports a
 * disconnect. startNotify registers that listener, opens a message bus connection and starts a
 * ping loop on a pooled thread. The loop polls the server about every 500 ms and moves an atomic
 * state through INITIAL, CONNECTED, BEFORE_DISCONNECTING, DISCONNECTED and DETACHED, while destroy
 * and disconnect change that state from other threads. onTerminated releases the listener, the bus
 * connection and the output processor, and reports the disconnect.
 */
package com.intellij.javaee.run.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.BrowserLauncher;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.JavaScriptDebuggerStarter;
import com.intellij.javaee.run.configuration.JavaeeRunConfigurationCommonSettingsBean;
import com.intellij.javaee.serverInstances.J2EEServerEvent;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.javaee.serverInstances.J2EEServerStateListener;
import com.intellij.javaee.serverInstances.RunAppServerInstanceManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidator;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.util.messages.MessageBusConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NonNls;

class J2EEProcessHandlerHelper {
  private final OutputProcessor myOutputProcessor;
  private final J2EEServerInstance myServerInstance;
  private final J2EEServerStateListener myServerStateListener;
  private final CommonStrategy myCommonStrategy;
  /**
   * Copied from OPEN_IN_BROWSER in startNotify and cleared after a successful launch, so later
   * pings stop probing the URL.
   */
  private boolean myOpenInBrowserFlag = false;
  private final J2EEProcess myJ2EEProcess;
  private final DeploymentManagerEx myDeploymentManager;
  /**
   * Ping-loop states: CONNECTED after the first good check, BEFORE_DISCONNECTING after destroy on
   * a connected server until a check fails, DISCONNECTED ends the loop through terminate, and
   * DETACHED ends it without terminating.
   */
  private static final int INITIAL = 0;
  private static final int CONNECTED = 1;
  private static final int DISCONNECTED = 2;
  private static final int DETACHED = 3;
  private static final int BEFORE_DISCONNECTING = 4;

  /**
   * Atomic because the ping thread reads it while destroy and disconnect write it from the
   * caller's thread.
   */
  private AtomicInteger myState = new AtomicInteger(INITIAL);
  private boolean myTerminated = false;
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.run.execution.J2EEProcessHandlerHelper");
  /**
   * Set once the server root at host:port has answered; failures on the requested URL are counted
   * only after that.
   */
  private boolean mySomeResponseWasReceived = false;
  /**
   * Failed probes of the requested URL after the root answered; the input dialog is queued when
   * this reaches 3.
   */
  private int myUnsuccessfulAttempts = 0;
  private MessageBusConnection myConnection;


  public J2EEProcessHandlerHelper(final J2EEServerInstance serverInstance, CommonStrategy commonStrategy, final ProcessHandler handler) {
    myCommonStrategy = commonStrategy;
    myDeploymentManager = DeploymentManagerEx.getInstanceEx(myCommonStrategy.getProject());
    myOutputProcessor = commonStrategy.createOutputProcessor(handler, serverInstance);
    myOutputProcessor.registerPrintingToConsoleLogListener();
    myServerInstance = serverInstance;
    // The handler must also implement J2EEProcess, or this cast throws ClassCastException.
    myJ2EEProcess = (J2EEProcess)handler;
    // Local runs get no listener, so startNotify and onTerminated skip adding and removing one.
    if (myCommonStrategy.isLocal()) {
      myServerStateListener = null;
    }
    else {
      myServerStateListener = new J2EEServerStateListener() {
        public void serverStateChanged(J2EEServerEvent event) {
          if (event.isStateDisconnected()) {
            myJ2EEProcess.invokeTerminate();
          }
        }
      };
    }
  }

  public void startNotify() {
    if (myServerStateListener != null){
      myServerInstance.addServerListener(myServerStateListener);
    }
    myOpenInBrowserFlag = myCommonStrategy.getSettingsBean().OPEN_IN_BROWSER;
    final Project project = myCommonStrategy.getProject();
    // Kept so that onTerminated can disconnect it.
    myConnection = project.getMessageBus().connect();

    // Started last because the loop reads the browser flag set above.
    startPing();
  }

  /**
   * Called from the ping loop while connected with all modules deployed; any non-negative result
   * from tryToConnect, including error statuses such as 404, counts as reachable.
   */
  private void openInBrowserWatcher() {
    if (!myOpenInBrowserFlag || ApplicationManager.getApplication().isUnitTestMode()) return;

    final String url = myCommonStrategy.getUrlToOpenInBrowser();
    final int requestedUrlResponseCode = tryToConnect(url);
    if (LOG.isDebugEnabled()) {
      LOG.debug("Response code for " + url + ": " + requestedUrlResponseCode);
    }
    // Until the root answers once, failures are not counted, so a server that is still starting
    // does not bring up the dialog.
    if (!mySomeResponseWasReceived) {
      final int topPageResponseCode = tryToConnect("http://" + myCommonStrategy.getHost() + ":" + myCommonStrategy.getPort());
      if (topPageResponseCode >= 0) {
        mySomeResponseWasReceived = true;
      }
    }

    if (requestedUrlResponseCode >= 0) {
      launchBrowser(url);
      myOpenInBrowserFlag = false;
    }
    else if (mySomeResponseWasReceived) {
      myUnsuccessfulAttempts++;
      if (myUnsuccessfulAttempts == 3) {
        myUnsuccessfulAttempts++; // so the message will not be shown again
        // The dialog runs on the Swing event thread, not on the ping thread.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            final String newUrl = Messages.showInputDialog(J2EEBundle.message("message.text.cannot.open.url"),
                                                           J2EEBundle.message("message.title.open.url"), Messages.getWarningIcon(), url, new InputValidator() {
                // Accepts only text that java.net.URL can parse, and canClose uses the same test,
                // so OK cannot close the dialog on invalid input.
                public boolean checkInput(String inputString) {
                  try {
                    new URL(inputString);
                    return true;
                  }
                  catch (MalformedURLException e) {
                    return false;
                  }
                }

                public boolean canClose(final String inputString) {
                  return checkInput(inputString);
                }
              });
            // Cancel returns null and leaves both the URL and the counter unchanged, so the dialog
            // is not shown again.
            if (newUrl != null) {
              myCommonStrategy.setUrlToOpenInBrowser(newUrl);
              myUnsuccessfulAttempts = 0;
            }
          }
        });
      }
    }
  }

  /**
   * If the JavaScript debugger option is on and at least one starter extension exists, the first
   * starter opens the URL and the browser launcher is not used; otherwise the launcher chosen by
   * BROWSER_ID opens it.
   */
  private void launchBrowser(final String url) {
    JavaeeRunConfigurationCommonSettingsBean settingsBean = myCommonStrategy.getSettingsBean();
    BrowserLauncher launcher = BrowserLauncher.findById(settingsBean.BROWSER_ID);
    if (settingsBean.START_JAVASCRIPT_DEBUGGER) {
      final JavaScriptDebuggerStarter[] jsDebuggerStarters = JavaScriptDebuggerStarter.EP_NAME.getExtensions();
      if (jsDebuggerStarters.length > 0) {
        LOG.debug("Starting JavaScript debugger for " + url);
        jsDebuggerStarters[0].startJavaScripDebugger(url, myCommonStrategy, (ProcessHandler)myJ2EEProcess, myJ2EEProcess.getServerInstance());
        return;
      }
    }

    launcher.launchBrowser(url, myCommonStrategy, (ProcessHandler)myJ2EEProcess, myJ2EEProcess.getServerInstance());
  }

  /**
   * MalformedURLException is an IOException, so a bad URL yields -1, as an unreachable host does.
   */
  private static int tryToConnect(@NonNls final String url) {
    try {
      return tryToConnect(new URL(url));
    }
    catch (IOException e) {
      return -1;
    }
  }

  /**
   * Returns the HTTP response code, -1 when no HTTP response is obtained, or 0 when an https
   * connection fails with an SSL exception, which callers treat as reachable.
   */
  private static int tryToConnect(final URL anUrl) {
    try {
      final URLConnection connection = anUrl.openConnection();
      // Non-HTTP schemes such as file: count as unreachable.
      if (!(connection instanceof HttpURLConnection)) {
        return -1;
      }
      final HttpURLConnection httpConnection = (HttpURLConnection)connection;
      httpConnection.connect();
      int responseCode = -1;
      try {
        responseCode = httpConnection.getResponseCode();
      }
      finally {
        // Disconnects even when reading the response code throws.
        httpConnection.disconnect();
      }
      return responseCode;
    }
    catch (IllegalArgumentException e) {
      return -1;
    }
    catch (IOException e) {
      // SSL failures are recognised by the prefix of the exception's simple class name; a
      // handshake error still shows that something is listening.
      if (e.getClass().getSimpleName().startsWith("SSL") && "https".equals(anUrl.getProtocol())) {
        return 0;
      }
      return -1;
    }
  }


  /**
   * Shuts the server instance down and leaves the rest to the ping loop: an unconnected run goes
   * straight to DISCONNECTED, a connected one waits in BEFORE_DISCONNECTING until a check fails,
   * and DETACHED or DISCONNECTED are left as they are.
   */
  public void destroy() {
    myServerInstance.shutdown();
    if (getState() == INITIAL) {
      setState(DISCONNECTED);
    }
    else if (getState() == CONNECTED) {
      setState(BEFORE_DISCONNECTING);
    }
  }

  public CommonStrategy getStrategy() {
    return myCommonStrategy;
  }

  public J2EEServerInstance getServerInstance() {
    return myServerInstance;
  }

  public boolean isConnected() {
    return myServerInstance.isConnected();
  }


  /**
   * Body of the ping thread; it exits on process termination, DETACHED, DISCONNECTED or
   * interruption.
   */
  private class MyPingAction implements Runnable {
    /**
     * Consecutive failed isConnected checks, reset to 0 by any success.
     */
    private int myFails;

    public MyPingAction() {
      myFails = 0;
    }

    public void run() {
      LOG.debug("ping started");
      try {
        final ProcessHandler processHandler = (ProcessHandler)myJ2EEProcess;
        while (true) {
          // Checked first, so a process that has already ended stops the loop without terminate
          // being called.
          if (processHandler.isProcessTerminated()) {
            LOG.debug("process terminated");
            setState(DISCONNECTED);
            break;
          }
          if (getState() == DETACHED) {
            LOG.debug("detached");
            break;
          }
          if (getState() == DISCONNECTED) {
            LOG.debug("disconnected");
            myJ2EEProcess.terminate();
            break;
          }
          final Project project = myCommonStrategy.getProject();
          // While the debugger holds the process paused, the iteration is skipped, so checks
          // missed at a breakpoint do not count as failures.
          if (!project.isDisposed() && RunAppServerInstanceManager.getInstance(project).debuggerIsPaused(processHandler)) {
            continue;
          }
          if (!isConnected()) {
            myFails++;
          }
          else {
            myFails = 0;
          }
          if (getState() == CONNECTED) {
            // The failure limit applies only once all modules are deployed; for example, four
            // failures in a row make myFails 4, which is over 3, and the next iteration
            // terminates.
            if (myDeploymentManager.isAllModulesDeployed(myCommonStrategy)) {
              openInBrowserWatcher();
              if (myFails > 3) {
                setState(DISCONNECTED);
              }
            }
          }
          else if (getState() == INITIAL) {
            // The first successful check moves INITIAL to CONNECTED and prints the connected
            // message.
            if (myFails == 0) {
              setState(CONNECTED);
              myJ2EEProcess.started();
            }
          }
          else if (getState() == BEFORE_DISCONNECTING && myFails > 0) {
            setState(DISCONNECTED);
          }

          Thread.sleep(500);
        }
      }
      catch (InterruptedException e) {
        // Interruption is logged as an error and ends the loop without changing the state.
        LOG.error(e);
      }
    }
  }
  private void startPing(){

    // Uses a pooled thread because the loop blocks in sleep and in network calls.
    ApplicationManager.getApplication().executeOnPooledThread(new MyPingAction ());
  }

  /**
   * Guarded by myTerminated, so only the first call cleans up; the int argument is not used.
   */
  public void onTerminated(final int i) {
    if (myTerminated) return;
    myTerminated = true;

    final Project project = myCommonStrategy.getProject();
    // myConnection is null if startNotify never ran, and the bus of a disposed project is left
    // alone.
    if (!project.isDisposed() && myConnection != null) {
      myConnection.disconnect();
    }
    myOutputProcessor.dispose();

    if (myServerStateListener != null){
      myServerInstance.removeServerListener(myServerStateListener);
    }

    ((ProcessHandler)myJ2EEProcess).notifyTextAvailable(J2EEBundle.message("message.text.disconnected.from.server") + "\n",
                                                        ProcessOutputTypes.STDOUT);
    // The status bar is updated later on the event thread, and the update is skipped if the
    // project has closed by then.
    ApplicationManager.getApplication().invokeLater(new Runnable() {
      public void run() {
        if (project.isOpen()) WindowManager.getInstance().getStatusBar(project).setInfo(J2EEBundle.message("message.text.disconnected.from.server"));
      }
    });

  }

  private int getState() {
    return myState.get();
  }

  private void setState(int state) {
    myState.set(state);
  }

  /**
   * DETACHED makes the ping loop exit without terminating the process.
   */
  public void disconnect() {
    setState(DETACHED);
  }

}
