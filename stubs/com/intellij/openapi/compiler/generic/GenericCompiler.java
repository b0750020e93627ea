// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.compiler.generic.GenericCompiler.
package com.intellij.openapi.compiler.generic;

public abstract class GenericCompiler<Key, SourceState, OutputState> implements com.intellij.openapi.compiler.Compiler {
  public enum CompileOrderPlace { CLASS_INSTRUMENTING, CLASS_POST_PROCESSING, PACKAGING, VALIDATING }

  protected static final com.intellij.util.io.KeyDescriptor<String> STRING_KEY_DESCRIPTOR = new com.intellij.util.io.KeyDescriptor<String>() {
    public void save(java.io.DataOutput out, String value) throws java.io.IOException { out.writeUTF(value); }
    public String read(java.io.DataInput in) throws java.io.IOException { return in.readUTF(); }
  };

  private final String myId;
  private final int myVersion;
  private final CompileOrderPlace myOrderPlace;

  protected GenericCompiler(String id, int version, CompileOrderPlace orderPlace) {
    myId = id;
    myVersion = version;
    myOrderPlace = orderPlace;
  }

  public abstract com.intellij.util.io.KeyDescriptor<Key> getItemKeyDescriptor();

  public abstract com.intellij.util.io.DataExternalizer<SourceState> getSourceStateExternalizer();

  public abstract com.intellij.util.io.DataExternalizer<OutputState> getOutputStateExternalizer();

  public abstract GenericCompilerInstance<?, ? extends CompileItem<Key, SourceState, OutputState>, Key, SourceState, OutputState> createInstance(com.intellij.openapi.compiler.CompileContext context);

  public String getId() { return myId; }

  public int getVersion() { return myVersion; }

  public CompileOrderPlace getOrderPlace() { return myOrderPlace; }

  public boolean validateConfiguration(com.intellij.openapi.compiler.CompileScope scope) { return true; }
}
