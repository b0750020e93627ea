/*
 * Runs as a separate process that serves method calls on a vendor agent over a localhost socket.
 * main loads the agent and connects. run reads request documents one by one, and processRequest
 * sends each one to the agent or to a previously returned object, invokes the named method and
 * writes a response. Returned objects are kept in the registry and sent as ids. Callback
 * parameters arrive as ids and become proxies that write through the same output writer. Errors
 * tied to a request go into its response; other errors are printed to standard error.
 */
package com.intellij.javaee.oss.process;

import com.intellij.javaee.oss.agent.AgentCallback;
import com.intellij.javaee.oss.agent.AgentDeploymentCallback;
import com.intellij.javaee.oss.agent.ParametersMap;
import com.intellij.javaee.oss.agent.ParametersMapImpl;
import com.intellij.javaee.oss.agent.VendorSpecificAgent;
import com.intellij.javaee.process.JavaeeProcessObject;
import com.intellij.javaee.process.common.DocumentReader;
import com.intellij.javaee.process.common.DocumentWriter;
import com.intellij.javaee.process.common.EncodingUtil;
import com.intellij.javaee.process.common.InputReader;
import com.intellij.javaee.process.common.JavaeeProcessUtilException;
import com.intellij.javaee.process.common.MethodInvocator;
import com.intellij.javaee.process.common.MethodParamDeserializer;
import com.intellij.javaee.process.common.MethodParamTypeDeserializer;
import com.intellij.javaee.process.common.MethodResultSerializer;
import com.intellij.javaee.process.common.MethodResultTypeSerializer;
import com.intellij.javaee.process.common.OutputWriter;
import com.intellij.javaee.process.server.ResponseDocumentWrapper;
import com.intellij.javaee.process.server.TargetObjectRegistry;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Socket;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class JavaeeProcess {
  public static final String NON_RESPONSE_EXCEPTION_PREFIX = "<Non-response-exception>";

  private final TargetObjectRegistry myTargetObjectRegistry = new TargetObjectRegistry();

  private final VendorSpecificAgent myAgent;

  private JavaeeProcess(final VendorSpecificAgent agent) {
    myAgent = agent;
  }

  public static void main(String[] args) {
    try {
      // args[1] names the agent class, which needs a public no-argument constructor, and args[0]
      // is the port. A missing argument, a bad class or a bad port is caught below and only
      // printed.
      final VendorSpecificAgent agent = (VendorSpecificAgent)Class.forName(args[1]).getConstructor().newInstance();
      new JavaeeProcess(agent).run(Integer.parseInt(args[0]));
    } catch (Throwable t) {
      handleNonResponseException(t);
    }
  }

  private void run(final int port) throws Exception {
    final Socket socket = new Socket("localhost", port);
    try {
      final InputReader inputReader = new InputReader(socket.getInputStream());
      try {
        final OutputWriter outputWriter = new OutputWriter(socket.getOutputStream());
        try {
          // Requests are handled one at a time on this thread; a null source ends the loop and
          // starts the shutdown.
          while (true) {
            final InputSource inputSource = inputReader.getNextSource();
            if (inputSource == null) {
              break;
            }
            processRequest(inputSource, outputWriter);
          }
        } finally {
          outputWriter.close();
        }
      } finally {
        inputReader.close();
      }
    } finally {
      // The agent is destroyed after the socket closes, both at the normal end of input and after
      // an exception from the loop.
      socket.close();
      myAgent.destroy();
    }
  }

  private static Class<?> getTargetClass(final String targetClassName,
                                         final ResponseDocumentWrapper responseWrapper) {
    try {
      final Class<?> result = Class.forName(targetClassName);
      final Class<?>[] targetClassInterfaces = result.getInterfaces();
      // Only an interface whose single direct superinterface is JavaeeProcessObject is accepted.
      // For anything else the error is written into the response and null is returned, so the
      // caller skips the call but still sends the response.
      if (result.isInterface() && targetClassInterfaces.length == 1 && targetClassInterfaces[0] == JavaeeProcessObject.class) {
        return result;

      } else {
        handleResponseException("Unexpected target class: " + targetClassName, responseWrapper);
        return null;
      }
    } catch (ClassNotFoundException e) {
      handleResponseException(getExceptionText(e), responseWrapper);
      return null;
    }
  }

  private void processRequest(final InputSource inputSource,
                              final OutputWriter outputWriter) {
    try {
      final DocumentReader requestReader = new DocumentReader(inputSource, "request");
      final String targetClassName = requestReader.getTopElement("targetClassName");

      final Document responseDocument = OutputWriter.createDocument();
      final ResponseDocumentWrapper responseWrapper = new ResponseDocumentWrapper(responseDocument);
      // The requestId is echoed into the response before invocation can fail, so any response that
      // is sent can be matched to its request.
      responseWrapper.setCause("request");
      responseWrapper.
        createTopElement("requestId", requestReader.getTopElement("requestId"));

      final Class<?> targetClass = getTargetClass(targetClassName, responseWrapper);
      if (targetClass != null) {
        try {
          final JavaeeProcessObject objectWrapper;
          // The agent is addressed by its interface name and needs no object id; every other
          // target is looked up by the numeric targetObjectId.
          if (VendorSpecificAgent.class.getName().equals(targetClassName)) {
            objectWrapper = myAgent;

          } else {
            final String targetObjectId = requestReader.getTopElement("targetObjectId");
            // A non-numeric id throws NumberFormatException, which is caught below and reported in
            // the response.
            objectWrapper = myTargetObjectRegistry.getObject(Integer.parseInt(targetObjectId));
          }

          final String targetMethodName = requestReader.getTopElement("targetMethodName");
          final Object resultObject =
            MethodInvocator.invoke((Class)targetClass, objectWrapper, targetMethodName, requestReader,
                                   createMethodParamDeserializer(outputWriter));
          final String result = createMethodResultSerializer().serialize(resultObject);
          // A null serialized result is sent as an empty result element with resultIsNull true, so
          // an empty element alone never has to mean null.
          final Boolean isResultNull = result == null;
          responseWrapper.
            createTopElement("result", isResultNull ? "" : result);
          responseWrapper.createTopElement("resultIsNull", isResultNull.toString());
        } catch (JavaeeProcessUtilException e) {
          handleResponseException(getExceptionText(e), responseWrapper);
        } catch (NumberFormatException e) {
          handleResponseException(getExceptionText(e), responseWrapper);
        }
      }
      // Also sent when the target class, its object id or its method was rejected; the response
      // then holds only the requestId and the exception.
      outputWriter.putDocument(responseDocument);

    } catch (JavaeeProcessUtilException e) {
      // A failure to read the request or to write the response leaves no response to carry the
      // error, so it is printed to standard error.
      handleNonResponseException(e);
    }
  }

  private static void handleResponseException(final String exceptionText, final DocumentWriter responseWrapper) {
    responseWrapper.
      createTopElement("exception", EncodingUtil.encodeBase64(exceptionText));
  }

  public static String getExceptionText(final Throwable e) {
    final StringWriter exceptionWriter = new StringWriter();
    exceptionWriter.write("Message:\n");
    // The message sits between the Message and Stack trace headers, followed by the printed trace.
    exceptionWriter.write(e.getMessage());
    exceptionWriter.write("\nStack trace:\n");
    final PrintWriter exceptionPrintWriter = new PrintWriter(exceptionWriter);
    try {
      e.printStackTrace(exceptionPrintWriter);
    } finally {
      exceptionPrintWriter.close();
    }
    return exceptionWriter.toString();
  }

  public static void handleNonResponseException(final Throwable t) {
    // Newlines become spaces, so the prefix and the whole report stay on one standard-error line.
    System.err.println(NON_RESPONSE_EXCEPTION_PREFIX + getExceptionText(t).replace('\n', ' '));
  }

  public static MethodParamDeserializer createMethodParamDeserializer(final OutputWriter outputWriter) {
    final MethodParamDeserializer result = new MethodParamDeserializer();
    // Each callback parameter arrives as a listener id and becomes a proxy that sends calls back
    // through this connection's output writer.
    result.addType(new MethodParamTypeDeserializer<AgentCallback>(AgentCallback.class) {
      public AgentCallback deserializeParamValue(final String paramValue) {
        return new AgentCallbackProxy(outputWriter, paramValue);
      }
    });
    result.addType(new MethodParamTypeDeserializer<AgentDeploymentCallback>(AgentDeploymentCallback.class) {
      public AgentDeploymentCallback deserializeParamValue(final String paramValue) {
        return new AgentDeploymentCallbackProxy(outputWriter, paramValue);
      }
    });
    result.addType(new MethodParamTypeDeserializer<ParametersMap>(ParametersMap.class) {
      public ParametersMap deserializeParamValue(final String paramValue) throws JavaeeProcessUtilException {
        return ParametersMapImpl.load(paramValue);
      }
    });
    return result;
  }

  public MethodResultSerializer createMethodResultSerializer() {
    final MethodResultSerializer result = new MethodResultSerializer();
    // Any JavaeeProcessObject result is sent as its registry id, the same id a later request
    // passes as targetObjectId to call methods on that object.
    result.addType(new MethodResultTypeSerializer<JavaeeProcessObject>(JavaeeProcessObject.class) {
      protected String doSerializeResult(final JavaeeProcessObject methodResult) {
        return String.valueOf(myTargetObjectRegistry.getId(methodResult));
      }
    });
    return result;
  }
}
