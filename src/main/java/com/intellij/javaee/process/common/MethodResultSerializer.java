/*
 * Turns method results and arguments into strings by trying the registered type serializers in the
 * order they were added. The first serializer that reports it handled the value supplies the
 * string. A null result becomes null without consulting any serializer, and a value no serializer
 * accepts raises JavaeeProcessUtilException.
 */
package com.intellij.javaee.process.common;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MethodResultSerializer {
  private final List<MethodResultTypeSerializer<?>> myTypeSerializers = new ArrayList<MethodResultTypeSerializer<?>>();

  public MethodResultSerializer() {
    addType(new MethodResultTypeSerializer<String>(String.class) {
      protected String doSerializeResult(final String methodResult) {
        return methodResult;
      }
    });
    addType(new MethodResultTypeSerializer<Void>(Void.class) {
      protected String doSerializeResult(final Void methodResult) {
        return "";
      }
    });

    addType(new MethodResultTypeSerializer<Boolean>(Boolean.class) {
      protected String doSerializeResult(final Boolean methodResult) {
        return String.valueOf(methodResult);
      }
    });
    addType(new MethodResultTypeSerializer<Boolean>(Boolean.TYPE) {
      protected String doSerializeResult(final Boolean methodResult) {
        return String.valueOf(methodResult);
      }
    });
    addType(new MethodResultTypeSerializer<Integer>(Integer.class) {
      protected String doSerializeResult(final Integer methodResult) {
        return String.valueOf(methodResult);
      }
    });
    addType(new MethodResultTypeSerializer<Integer>(Integer.TYPE) {
      protected String doSerializeResult(final Integer methodResult) {
        return String.valueOf(methodResult);
      }
    });
    addType(new MethodResultTypeSerializer<File>(File.class) {
      protected String doSerializeResult(final File methodResult) {
        // Files are sent as their absolute path, so the receiving side does not depend on this
        // process's working directory.
        return methodResult.getAbsolutePath();
      }
    });
  }

  public void addType(MethodResultTypeSerializer<?> typeSerializer) {
    myTypeSerializers.add(typeSerializer);
  }

  public String serialize(final Object methodResult) throws JavaeeProcessUtilException {
    if (methodResult == null) {
      return null;
    }
    // One-element array used as an out-parameter: serializeResult returns whether it accepted the
    // value and writes the string into resultRef[0].
    final String[] resultRef = new String[1];
    for (MethodResultTypeSerializer<?> typeSerializer : myTypeSerializers) {
      if (typeSerializer.serializeResult(methodResult,resultRef)) {
        return resultRef[0];
      }
    }
    throw new JavaeeProcessUtilException("Unknown result type: "+methodResult.getClass()+" ("+methodResult+")");
  }

  /**
   * A null array gives null. Otherwise each element is serialized on its own, so null elements
   * stay null, e.g. {"a", 3, null} becomes {"a", "3", null}.
   */
  public String[] serializeArgs(final Object[] args) throws JavaeeProcessUtilException {
    if (args == null) {
      return null;
    }
    final int argCount = args.length;
    final String[] result = new String[argCount];
    for (int iArg=0;iArg<argCount;++iArg) {
      result[iArg] = serialize(args[iArg]);
    }
    return result;
  }
}
