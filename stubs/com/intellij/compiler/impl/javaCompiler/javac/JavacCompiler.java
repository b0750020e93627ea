// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.impl.javaCompiler.javac.JavacCompiler.
package com.intellij.compiler.impl.javaCompiler.javac;

public class JavacCompiler {
  private final com.intellij.openapi.project.Project myProject;

  public JavacCompiler(com.intellij.openapi.project.Project project) {
    myProject = project;
  }

  /** The JDK's compiler is always at hand for the stand-in host. */
  public boolean checkCompiler(com.intellij.openapi.compiler.CompileScope scope) {
    return true;
  }

  /** The javac options for the chunk: output directory and class path. */
  public static void addCommandLineOptions(com.intellij.compiler.impl.javaCompiler.ModuleChunk chunk, java.util.List<String> commandLine, String outputPath,
                                           com.intellij.openapi.projectRoots.Sdk jdk, boolean version1_0, boolean version1_1,
                                           java.util.List<java.io.File> tempFiles, boolean addSourcePath, boolean useTempFile,
                                           boolean quoteBootClasspath) throws java.io.IOException {
    // The class path here is only the output directory; the IDE's builds it from the chunk's
    // modules.
    commandLine.add("-verbose");
    commandLine.add("-d");
    commandLine.add(outputPath);
    commandLine.add("-classpath");
    commandLine.add(outputPath);
  }
}
