/*
 * Runs the AspectJ compiler (ajc) as an external backend for Java and AspectJ sources.
 * launchProcess builds the argument list under a read lock, then starts a JVM whose classpath
 * holds tools.jar, the configured ajc jar and the AspectJ runtime jar, and which runs the ajc main
 * class. Most options, including the classpath, aspect path and source file list, go into a
 * temporary argument file passed as @path. Temp files from all launches pile up in myTempFiles
 * until compileFinished deletes them. testCompiler reuses the same launch path with -version to
 * check a settings combination from the options UI.
 */
package com.intellij.lang.aspectj.compiler.ajc;

import com.google.common.collect.Sets;
import com.intellij.compiler.CompilerConfiguration;
import com.intellij.compiler.OutputParser;
import com.intellij.compiler.impl.CompilerUtil;
import com.intellij.compiler.impl.javaCompiler.BackendCompiler;
import com.intellij.compiler.impl.javaCompiler.ModuleChunk;
import com.intellij.compiler.impl.javaCompiler.javac.JavacCompiler;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.AspectJFileType;
import com.intellij.lang.aspectj.compiler.AjClassPathContext;
import com.intellij.lang.aspectj.compiler.AjClassPathEntries;
import com.intellij.lang.aspectj.facet.AjFacetConfiguration;
import com.intellij.lang.aspectj.util.LibraryUtil;
import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.JavaSdkType;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.CompilerModuleExtension;
import com.intellij.openapi.roots.ContentIterator;
import com.intellij.openapi.roots.ModuleFileIndex;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.PathsList;
import com.intellij.util.containers.CollectionFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AjcCompiler implements BackendCompiler {
  public static final Logger LOG = Logger.getInstance("#com.intellij.lang.aspectj.compiler.ajc.AjcCompiler");
  /**
   * Boolean.parseBoolean returns false when the property is unset, so by default non-rebuild
   * compiles resend every source file of the chunk (see getFilesToCompile).
   */
  public static final boolean AJC_INCREMENTAL = Boolean.parseBoolean(System.getProperty("idea.ajc.incremental"));
  public static final String AJC_MAIN_CLASS = "org.aspectj.tools.ajc.Main";

  /**
   * Milliseconds passed to CapturingProcessHandler.runProcess; a version check taking longer fails
   * with "Timeout".
   */
  private static final int AJC_TEST_TIMEOUT = 30000;

  private static final Set<FileType> COMPILABLE_TYPES = CollectionFactory.newTroveSet(StdFileTypes.JAVA, AspectJFileType.INSTANCE);

  /**
   * Shared by getCommand and JavacCompiler.addCommandLineOptions, which both register temp files
   * here; cleared only in compileFinished.
   */
  private final List<File> myTempFiles = new ArrayList<File>();
  private final Project myProject;

  public AjcCompiler(Project project) {
    myProject = project;
  }

  @NotNull
  public Set<FileType> getCompilableFileTypes() {
    return COMPILABLE_TYPES;
  }

  @NotNull
  public String getId() {
    return "ajc";
  }

  @NotNull
  public String getPresentableName() {
    return AspectJBundle.message("compiler.ajc.name");
  }

  @NotNull
  public Configurable createConfigurable() {
    return new AjcOptionsConfigurable(AjcSettings.getInstance(myProject), myProject);
  }

  /**
   * The error parser gets no output directory, unlike the output parser below.
   */
  public OutputParser createErrorParser(@NotNull final String outputDir, Process process) {
    return new AjcOutputParser(null);
  }

  public OutputParser createOutputParser(@NotNull final String outputDir) {
    return new AjcOutputParser(outputDir);
  }

  /**
   * An empty scope passes without checks; otherwise the ajc path must name an existing file before
   * the javac check runs on the first module's project.
   */
  public boolean checkCompiler(CompileScope scope) {
    final Module[] modules = scope.getAffectedModules();
    if (modules.length == 0) return true;

    final String path = AjcSettings.getInstance(myProject).ajcPath;
    final File ajc = new File(path);
    if (!ajc.isFile()) {
      Messages.showErrorDialog(AspectJBundle.message("compiler.ajc.bad.path", path), getPresentableName());
      return false;
    }

    return new JavacCompiler(modules[0].getProject()).checkCompiler(scope);
  }

  @NotNull
  public Process launchProcess(@NotNull final ModuleChunk chunk, @NotNull final String outputDir, @NotNull final CompileContext compileContext)
    throws IOException {
    final Pair<String, List<String>> rtAndCommand;

    // Finding the runtime and building the command read the project and module model, so both run
    // under a read lock; the lock is released before the process starts.
    final AccessToken token = ApplicationManager.getApplication().acquireReadActionLock();
    try {
      final String rt = findAjRuntime(myProject);
      final List<String> command = getCommand(chunk, outputDir, compileContext, rt);
      rtAndCommand = Pair.create(rt, command);
    }
    finally {
      token.finish();
    }

    compileContext.getProgressIndicator().setText(AspectJBundle.message("compiler.progress.loading"));
    return launchCompiler(myProject, AjcSettings.getInstance(myProject).ajcPath, rtAndCommand.first,
                          AjcSettings.getInstance(myProject).heapSize, rtAndCommand.second);
  }

  /**
   * Fails when the output is empty or the exit code is non-zero, with stderr and stdout joined in
   * the exception text; on success only the trimmed stdout is returned.
   */
  static String testCompiler(Project project, String ajcPath, String heapSize, String cmdLineParams) throws IOException {
    final List<String> command = new ArrayList<String>();
    command.addAll(splitParams(cmdLineParams));
    command.add("-version");

    final Process process = launchCompiler(project, ajcPath, findAjRuntime(project), heapSize, command);
    final CapturingProcessHandler H = new CapturingProcessHandler(process);
    final ProcessOutput po = H.runProcess(AJC_TEST_TIMEOUT);
    if (po.isTimeout()) throw new IOException("Timeout");

    String out = po.getStdout().trim();
    final String err = po.getStderr().trim();
    if (out.length() > 0) {
      if (err.length() > 0) {
        out = err + "\n\n" + out;
      }
    }
    else {
      if (err.length() > 0) {
        out = err;
      }
      else {
        throw new IOException("Empty output");
      }
    }

    if (po.getExitCode() != 0) {
      throw new IOException(out);
    }

    return po.getStdout().trim();
  }

  /**
   * Throws IllegalArgumentException rather than returning null, so a project without the AspectJ
   * runtime stops both compilation and the version test.
   */
  private static String findAjRuntime(final Project project) throws IllegalArgumentException {
    final String ajRuntimeJarPath = LibraryUtil.findAspectJRunTimePath(project);
    if (ajRuntimeJarPath == null) {
      throw new IllegalArgumentException(AspectJBundle.message("compiler.ajc.no.runtime"));
    }
    return ajRuntimeJarPath;
  }

  /**
   * Builds "java [-Xmx<heap>m] -classpath tools:ajc:runtime org.aspectj.tools.ajc.Main <command>";
   * a heap size of "512" becomes "-Xmx512m", and an empty heap size leaves the JVM default.
   */
  private static Process launchCompiler(final Project project, final String ajcPath, final String ajRuntimeJarPath, final String heapSize,
                                        final List<String> command)
    throws IOException {
    final Sdk jdk = ProjectRootManager.getInstance(project).getProjectSdk();
    // The project SDK supplies both the java executable and tools.jar, so a missing or non-Java
    // SDK is rejected here.
    if (jdk == null || !(jdk.getSdkType() instanceof JavaSdkType)) {
      throw new IllegalArgumentException(AspectJBundle.message("compiler.ajc.no.jdk"));
    }

    final JavaSdkType type = (JavaSdkType)jdk.getSdkType();

    final String toolsPath = type.getToolsPath(jdk);
    if (toolsPath == null) {
      throw new IllegalArgumentException(AspectJBundle.message("compiler.ajc.no.tools.jar"));
    }

    final GeneralCommandLine cmd = new GeneralCommandLine();
    cmd.setExePath(type.getVMExecutablePath(jdk));

    if (!StringUtil.isEmpty(heapSize)) {
      cmd.addParameter(StringUtil.join("-Xmx", heapSize, "m"));
    }

    cmd.addParameter("-classpath");
    cmd.addParameter(StringUtil.join(Arrays.asList(toolsPath, ajcPath, ajRuntimeJarPath), File.pathSeparator));

    cmd.addParameter(AJC_MAIN_CLASS);
    cmd.addParameters(command);

    // The project base directory is used as the working directory only when it exists as a
    // directory.
    final VirtualFile baseDir = project.getBaseDir();
    if (baseDir != null && baseDir.isDirectory()) {
      cmd.setWorkDirectory(baseDir.getPath());
    }

    if (LOG.isDebugEnabled()) {
      LOG.debug("call: " + cmd.getCommandLineString());
    }

    try {
      return cmd.createProcess();
    }
    catch (ExecutionException e) {
      throw e.toIOException();
    }
  }

  private List<String> getCommand(final ModuleChunk chunk,
                                  final String outputDir,
                                  final CompileContext compileContext,
                                  final String ajRuntimeJarPath)
    throws IOException {
    final List<String> result = new LinkedList<String>();
    result.addAll(splitParams(AjcSettings.getInstance(myProject).cmdLineParams));
    result.add("-verbose");

    final List<String> list = getOptions(chunk, outputDir, compileContext, ajRuntimeJarPath);
    // The file is tracked in myTempFiles for deletion in compileFinished; deleteOnExit covers the
    // case where that is never reached.
    final File tempFile = FileUtil.createTempFile("ajc", ".tmp");
    tempFile.deleteOnExit();
    myTempFiles.add(tempFile);

    final StringBuilder text = new StringBuilder();
    //noinspection IOResourceOpenedButNotSafelyClosed,IOResourceOpenedButNotSafelyClosed
    final PrintWriter printer = new PrintWriter(new BufferedWriter(new FileWriter(tempFile)));
    try {
      for (final String x : list) {
        printer.println(x);
        // The joined text is built only for the debug log below.
        if (LOG.isDebugEnabled()) {
          text.append(x).append(' ');
        }
      }
    }
    finally {
      printer.close();
    }
    result.add('@' + tempFile.getAbsolutePath());

    if (LOG.isDebugEnabled()) {
      LOG.debug("temp: " + text);
    }

    return result;
  }

  /**
   * Splits on runs of spaces after trimming, so "  -source 1.5  -showWeaveInfo " gives ["-source",
   * "1.5", "-showWeaveInfo"]; blank or null text gives an empty list.
   */
  private static List<String> splitParams(final String text) {
    return StringUtil.isEmptyOrSpaces(text) ? Collections.<String>emptyList() : Arrays.asList(text.trim().split(" +"));
  }

  /**
   * Starts from the javac option list and adapts it for ajc: it drops javac's -verbose, appends
   * the AspectJ runtime to the classpath when absent, adds -aspectpath, then appends the quoted
   * paths of the files to compile.
   */
  private List<String> getOptions(final ModuleChunk chunk, final String outputDir, final CompileContext compileContext, final String rtJar)
    throws IOException {
    final List<String> list = new LinkedList<String>();

    JavacCompiler.addCommandLineOptions(chunk, list, outputDir, chunk.getJdk(), false, false, myTempFiles, false, false, false);
    String aspectPath = getAspectPath(chunk);
    // Counts the two markers handled, -verbose and -classpath, so the scan can stop once both are
    // seen.
    int ops = 0;
    for (final ListIterator<String> ii = list.listIterator(); ii.hasNext(); ) {
      final String x = ii.next();
      if ("-verbose".equals(x)) {
        ii.remove();
        ops += 1;
      }
      else if ("-classpath".equals(x)) {
        // The classpath value follows its flag; the iterator now points at it, so set replaces the
        // value and not the flag.
        final String y = ii.next();
        if (!y.contains(rtJar)) {
          ii.set(y + File.pathSeparator + rtJar);
        }
        // With no facet or project aspect path configured, the chunk's classpath, taken before the
        // runtime is appended, is used as the aspect path.
        if (aspectPath == null) {
          aspectPath = y;
        }
        if (!StringUtil.isEmpty(aspectPath)) {
          list.add("-aspectpath");
          list.add(aspectPath);
        }
        ops += 1;
      }
      if (ops == 2) break;
    }

    final Collection<VirtualFile> files = getFilesToCompile(chunk, compileContext);
    for (final VirtualFile file : files) {
      final String path = FileUtil.toSystemDependentName(file.getPath());
      list.add(CompilerUtil.quotePath(path));
    }

    return list;
  }

  /**
   * Facets that override the aspect path win, and their entries from all modules in the chunk are
   * merged into one list; the project-level explicit aspect path is used only when no facet
   * overrides. Returns null when neither applies.
   */
  @Nullable
  private String getAspectPath(final ModuleChunk chunk) {
    PathsList pathsList = null;
    for (final Module module : chunk.getModules()) {
      final AjFacetConfiguration facetContext = AjFacetConfiguration.getInstance(module);
      if (facetContext != null && facetContext.overrideAspectPath) {
        AjClassPathEntries.update(facetContext.aspectPath, new AjClassPathContext(module));
        if (pathsList == null) pathsList = new PathsList();
        fillPathList(pathsList, facetContext.aspectPath);
        // 2: the chunk builds test sources
        if (chunk.getSourcesFilter() == 2) {
          final CompilerModuleExtension extension = CompilerModuleExtension.getInstance(module);
          if (extension != null) pathsList.add(extension.getCompilerOutputPath());
        }
      }
    }

    final AjcSettings ajcSettings = AjcSettings.getInstance(myProject);
    if (pathsList == null && ajcSettings.explicitAspectPath) {
      AjClassPathEntries.update(ajcSettings.aspectPath, new AjClassPathContext(myProject));
      pathsList = new PathsList();
      fillPathList(pathsList, ajcSettings.aspectPath);
    }

    return pathsList != null ? pathsList.getPathsString() : null;
  }

  /**
   * Library entries contribute their CLASSES roots and module entries their compiler output path;
   * entries whose library, module or compiler extension is null add nothing.
   */
  private static void fillPathList(final PathsList pathsList, final List<AjClassPathEntries.Entry> aspectPath) {
    for (final AjClassPathEntries.Entry entry : aspectPath) {
      if (entry instanceof AjClassPathEntries.LibraryEntry) {
        final Library library = ((AjClassPathEntries.LibraryEntry)entry).library;
        if (library != null) {
          pathsList.addVirtualFiles(library.getFiles(OrderRootType.CLASSES));
        }
      }
      else if (entry instanceof AjClassPathEntries.ModuleEntry) {
        final Module module = ((AjClassPathEntries.ModuleEntry)entry).module;
        if (module != null) {
          final CompilerModuleExtension extension = CompilerModuleExtension.getInstance(module);
          if (extension != null) {
            pathsList.add(extension.getCompilerOutputPath());
          }
        }
      }
    }
  }

  private static Collection<VirtualFile> getFilesToCompile(final ModuleChunk chunk, final CompileContext context) {
    final List<VirtualFile> files = chunk.getFilesToCompile();
    // Unless incremental mode is enabled or this is a rebuild, the chunk's changed files are
    // replaced by every compilable file in its modules.
    if (!AJC_INCREMENTAL && !context.isRebuild()) {
      final Set<VirtualFile> allFiles = Sets.newHashSet();

      final CompilerConfiguration config = CompilerConfiguration.getInstance(context.getProject());
      final boolean tests = chunk.getSourcesFilter() == 2;
      for (final Module module : chunk.getModules()) {
        final ModuleFileIndex fileIndex = ModuleRootManager.getInstance(module).getFileIndex();
        fileIndex.iterateContent(new ContentIterator() {
          public boolean processFile(final VirtualFile fileOrDir) {
            // Keeps files that are not directories, are Java or AspectJ, are excluded from
            // compilation by no setting, and sit in test sources exactly when the chunk builds
            // tests.
            if (!fileOrDir.isDirectory() && isCompilable(fileOrDir) && tests == fileIndex.isInTestSourceContent(fileOrDir) && !config.isExcludedFromCompilation(fileOrDir)) {
              allFiles.add(fileOrDir);
            }
            // Returning true keeps the content iteration going over the whole module.
            return true;
          }
        });
      }

      return allFiles;
    }
    return files;
  }

  private static boolean isCompilable(final VirtualFile file) {
    return COMPILABLE_TYPES.contains(file.getFileType());
  }

  /**
   * Deletes asynchronously every temp file gathered since the last call, from both getCommand and
   * the javac option builder, then empties the list for the next compile.
   */
  public void compileFinished() {
    FileUtil.asyncDelete(myTempFiles);
    myTempFiles.clear();
  }
}
