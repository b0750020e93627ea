package com.intellij.javaee.process;

import com.intellij.javaee.process.common.DocumentReader;
import com.intellij.javaee.process.common.DocumentWriter;
import com.intellij.javaee.process.common.InputReader;
import com.intellij.javaee.process.common.JavaeeProcessUtilException;
import com.intellij.javaee.process.common.MethodInvocator;
import com.intellij.javaee.process.common.MethodParamDeserializer;
import com.intellij.javaee.process.common.MethodParamProvider;
import com.intellij.javaee.process.common.OutputWriter;
import com.intellij.openapi.diagnostic.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * IDE side of the protocol. It listens on a local port for the one connection of the child
 * process (JavaeeProcess), sends it request documents and waits for the responses with the same
 * requestId. The child's "listener" documents are calls of listeners registered here; they run in
 * order on a thread of their own, so a listener may itself call the child.
 */
public class JavaeeProcessConnection {
  private static final Logger LOG = Logger.getInstance("#" + JavaeeProcessConnection.class.getName());

  private final ClassLoader myClassLoader;
  private final SocketConnection mySocketConnection;
  /**
   * A single thread runs listener calls in arrival order and off the reading thread, so a listener
   * can call the child while the reader is still free to deliver that call's response.
   */
  private final ExecutorService myListenerExecutor = Executors.newSingleThreadExecutor();
  /**
   * Both maps are guarded by this.
   */
  private final Map<String, Object> myListeners = new HashMap<String, Object>();
  private final Map<String, DocumentReader> myResponses = new HashMap<String, DocumentReader>();
  private int myLastRequestId;
  private int myLastListenerId;
  /**
   * Null until the child connects; waitFor(null) waits on it.
   */
  private OutputWriter myWriter;
  private boolean myClosed;

  /**
   * classLoader loads the listener interfaces that the child names.
   */
  public JavaeeProcessConnection(ClassLoader classLoader) throws IOException {
    myClassLoader = classLoader;
    // Port 0 picks a free port, which getPort reports; the backlog is 1 and only the loopback
    // address is bound.
    mySocketConnection = new SocketConnection(new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")));
    final Thread thread = new Thread(new Runnable() {
      public void run() {
        serve();
      }
    }, "JavaeeProcessConnection");
    // A daemon thread, so the reader never keeps the JVM running on its own.
    thread.setDaemon(true);
    thread.start();
  }

  public SocketConnection getSocketConnection() {
    return mySocketConnection;
  }

  private void serve() {
    try {
      final Socket socket = mySocketConnection.accept();
      // Publishes the writer and wakes senders waiting for the child to connect.
      synchronized (this) {
        myWriter = new OutputWriter(socket.getOutputStream());
        notifyAll();
      }
      final InputReader reader = new InputReader(socket.getInputStream());
      InputSource source;
      // A null source means the stream has ended.
      while ((source = reader.getNextSource()) != null) {
        final DocumentReader document;
        // Parsing uses the shared XPath, so it happens under the XPath's lock.
        synchronized (InputReader.getXPath()) {
          document = new DocumentReader(source, "response");
        }
        processDocument(document);
      }
    }
    catch (IOException e) {
      // An I/O failure, including the one caused by close() closing the sockets, ends serving
      // quietly.
      LOG.debug(e);
    }
    catch (JavaeeProcessUtilException e) {
      LOG.error(e);
    }
    finally {
      // Any exit closes the connection, which fails every sendRequest still waiting.
      close();
    }
  }

  /**
   * The XPath that DocumentReader uses is shared and not thread-safe: documents are read under its
   * lock.
   */
  private void processDocument(final DocumentReader reader) throws JavaeeProcessUtilException {
    final String cause;
    synchronized (InputReader.getXPath()) {
      cause = reader.getTopElement("cause");
    }
    if ("listener".equals(cause)) {
      // Handing the call off lets the reading thread go on to the next document, including a
      // response the listener itself may be waiting for.
      myListenerExecutor.execute(new Runnable() {
        public void run() {
          try {
            invokeListener(reader);
          }
          catch (JavaeeProcessUtilException e) {
            LOG.error(e);
          }
          catch (RuntimeException e) {
            LOG.error(e);
          }
        }
      });
    }
    else {
      final String requestId;
      synchronized (InputReader.getXPath()) {
        requestId = reader.getTopElement("requestId");
      }
      synchronized (this) {
        // Wakes all waiters; each one checks for its own requestId.
        myResponses.put(requestId, reader);
        notifyAll();
      }
    }
  }

  private void invokeListener(DocumentReader reader) throws JavaeeProcessUtilException {
    final String listenerId;
    final String listenerClassName;
    final String methodName;
    final Map<String, String> params = new HashMap<String, String>();
    // Everything is copied out under the XPath lock, so the lock is not held while the listener
    // runs.
    synchronized (InputReader.getXPath()) {
      listenerId = reader.getTopElement("listenerId");
      listenerClassName = reader.getTopElement("listenerClassName");
      methodName = reader.getTopElement("methodName");
      reader.iterateParams(new DocumentReader.ParamProcessor() {
        public void processParam(String name, String value) {
          params.put(name, value);
        }
      });
    }
    final Object listener;
    synchronized (this) {
      // Null for an id that was never registered; the isInstance check below then rejects it.
      listener = myListeners.get(listenerId);
    }
    final Class<?> listenerClass;
    try {
      // Loads the class through the given loader without initializing it.
      listenerClass = Class.forName(listenerClassName, false, myClassLoader);
    }
    catch (ClassNotFoundException e) {
      throw new JavaeeProcessUtilException(e);
    }
    // Only a registered listener of an interface that it implements can be called.
    if (!JavaeeProcessObjectListener.class.isAssignableFrom(listenerClass) || !listenerClass.isInstance(listener)) {
      throw new JavaeeProcessUtilException("Unexpected listener: " + listenerId + " " + listenerClassName);
    }
    MethodInvocator.invoke((Class)listenerClass, listener, methodName, new MethodParamProvider() {
      public void iterateParams(DocumentReader.ParamProcessor paramProcessor) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
          paramProcessor.processParam(entry.getKey(), entry.getValue());
        }
      }
    }, new MethodParamDeserializer());
  }

  /**
   * Returns the id under which the child calls this listener.
   */
  public synchronized String registerListener(Object listener) {
    // Ids start at 1 and are never reused.
    final String id = String.valueOf(++myLastListenerId);
    myListeners.put(id, listener);
    return id;
  }

  /**
   * Sends one request, waiting first for the child to connect, and returns its response (to be read
   * under the lock of InputReader.getXPath()). Null params are left out of the request.
   */
  public DocumentReader sendRequest(String targetClassName, String targetObjectId, String methodName, String[] params)
    throws JavaeeProcessUtilException {
    final String requestId;
    final OutputWriter writer;
    synchronized (this) {
      // Blocks until the child has connected, or fails if the connection closes first.
      waitFor(null);
      requestId = String.valueOf(++myLastRequestId);
      writer = myWriter;
    }
    final Document document = OutputWriter.createDocument();
    final DocumentWriter request = new DocumentWriter(document, "request");
    request.createTopElement("targetClassName", targetClassName);
    request.createTopElement("requestId", requestId);
    request.createTopElement("targetObjectId", targetObjectId);
    request.createTopElement("targetMethodName", methodName);
    // Params are named "0", "1", and so on in array order; a null array sends none.
    for (int i = 0; params != null && i < params.length; i++) {
      request.createParam(String.valueOf(i), params[i]);
    }
    // All senders share one writer; the lock keeps two documents from interleaving.
    synchronized (writer) {
      writer.putDocument(document);
    }
    synchronized (this) {
      // wait releases this lock, so other requests and the reader can proceed meanwhile.
      waitFor(requestId);
      // Removed, so the map keeps only responses not yet taken.
      return myResponses.remove(requestId);
    }
  }

  /**
   * Waits until the child is connected (requestId null) or the response has come, and fails when
   * the connection is closed first.
   */
  private void waitFor(String requestId) throws JavaeeProcessUtilException {
    // Loops because notifyAll wakes every waiter and wait may return spuriously.
    while (requestId == null ? myWriter == null : !myResponses.containsKey(requestId)) {
      // Checked only while the awaited thing is missing, so a response that has already arrived is
      // still returned after close.
      if (myClosed) {
        throw new JavaeeProcessUtilException("Connection to the process is closed");
      }
      try {
        wait();
      }
      catch (InterruptedException e) {
        // An interrupt ends the wait as a failure.
        throw new JavaeeProcessUtilException(e);
      }
    }
  }

  public void close() {
    synchronized (this) {
      // Close may run more than once, from serve's finally and from callers; only the first call
      // acts.
      if (myClosed) {
        return;
      }
      myClosed = true;
      // Wakes the waiters so they see myClosed and fail.
      notifyAll();
    }
    myListenerExecutor.shutdown();
    // Closing the sockets makes a blocked accept or read in serve throw, which ends serving.
    mySocketConnection.close();
  }

  /**
   * The listening socket and the one connection accepted on it.
   */
  public static class SocketConnection {
    private final ServerSocket myServerSocket;
    /**
     * Guarded by this; set once the child connects, so close also closes the accepted socket.
     */
    private Socket mySocket;

    private SocketConnection(ServerSocket serverSocket) {
      myServerSocket = serverSocket;
    }

    public int getPort() {
      return myServerSocket.getLocalPort();
    }

    private Socket accept() throws IOException {
      // accept blocks outside the lock, so close can run meanwhile and end the wait.
      final Socket socket = myServerSocket.accept();
      synchronized (this) {
        mySocket = socket;
      }
      return socket;
    }

    private synchronized void close() {
      try {
        myServerSocket.close();
        if (mySocket != null) {
          mySocket.close();
        }
      }
      catch (IOException e) {
        LOG.debug(e);
      }
    }
  }
}
