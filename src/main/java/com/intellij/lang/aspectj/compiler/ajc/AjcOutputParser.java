/*
 * Turns ajc console output into IDE compiler messages, progress text and notices of newly written
 * class files. processMessageLine reads lines through CallbackWrapper, which can hold one line
 * pushed back, and offers each non-blank line to PROCESSORS in order until one claims it; lines
 * that no processor claims produce nothing. Every processor that reports an error bumps the error
 * count kept by the enclosing parser. When an output directory was given and no errors were
 * counted, the directory is refreshed and every class file written since the parser was
 * constructed is reported, except those carrying the AspectJ aspect attribute.
 */
package com.intellij.lang.aspectj.compiler.ajc;

import com.intellij.compiler.OutputParser;
import com.intellij.compiler.impl.javaCompiler.FileObject;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.compiler.CompilerMessageCategory;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.PathUtil;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.Attribute;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;

public class AjcOutputParser extends OutputParser {
  /**
   * Each pattern must match the whole line. The order is significant: a line such as "[error] msg"
   * is claimed by the plain message processor, and the source-location processor, whose pattern is
   * the broadest, is tried last.
   */
  private static final Processor[] PROCESSORS = {
    new ProgressMessageProcessor(),
    new CompilerMessageProcessor(),
    new CompilerDumpMessageProcessor(),
    new CompilerAbortMessageProcessor(),
    new SourceMessageProcessor(),
  };

  private final CallbackWrapper myWrapper;
  /**
   * Construction time; class files with a timestamp at or after it count as output of this run.
   */
  private final long myStamp;
  private final @Nullable String myOutputDir;
  private int myErrorCount;

  public AjcOutputParser(String outputDir) {
    myOutputDir = outputDir;
    myErrorCount = 0;
    myStamp = System.currentTimeMillis();
    myWrapper = new CallbackWrapper();
  }

  public boolean processMessageLine(Callback callback) {
    // The wrapper is reused across calls, so it must be pointed at the current callback before any
    // line is read.
    myWrapper.setCallback(callback);
    String line;
    while ((line = myWrapper.getNextLine()) != null) {
      if (line.trim().length() == 0) {
        continue;
      }
      for (Processor processor : PROCESSORS) {
        if (processor.process(myWrapper)) break;
      }
    }
    // Output is reported only for an error-free run; with a null output directory this step is
    // skipped altogether.
    if (myOutputDir != null && myErrorCount == 0) {
      final VirtualFile outputDir = LocalFileSystem.getInstance().findFileByIoFile(new File(myOutputDir));
      assert outputDir != null && outputDir.exists() && outputDir.isDirectory() : myOutputDir;
      callback.setProgressText(AspectJBundle.message("compiler.progress.caching"));
      // A synchronous, recursive refresh, so that getChildren below sees the files ajc has just
      // written.
      outputDir.refresh(false, true);
      processOutput(outputDir, callback);
    }
    return false;
  }

  public boolean isTrimLines() {
    // Lines stay untrimmed so caret lines keep their leading spaces, which the column calculation
    // in SourceMessageProcessor counts.
    return false;
  }

  /**
   * Walks the tree depth-first, reporting every .class file whose timestamp is no older than
   * myStamp and that is not an aspect.
   */
  private void processOutput(VirtualFile outputDir, Callback callback) {
    for (VirtualFile child : outputDir.getChildren()) {
      if (child.isDirectory()) {
        processOutput(child, callback);
      }
      else {
        if ("class".equals(child.getExtension())) {
          if (child.getTimeStamp() >= myStamp && !isAspect(child)) {
            callback.fileGenerated(new FileObject(new File(child.getPath())));
          }
        }
      }
    }
  }

  private static boolean isAspect(VirtualFile child) {
    // In incremental mode no class is inspected, so every recent class file is reported.
    if (AjcCompiler.AJC_INCREMENTAL) {
      return false;
    }
    try {
      byte[] input = child.contentsToByteArray();
      ClassReader classReader = new ClassReader(input);
      AspectAttrLookupVisitor visitor = new AspectAttrLookupVisitor();
      // Flags 0 means a full parse, but the visitor returns null for fields, methods and
      // annotations, so ASM skips their contents and only class-level attributes matter.
      classReader.accept(visitor, 0);
      return visitor.getResult();
    }
    catch (IOException ignore) {
    }
    // An unreadable file is treated as a non-aspect and therefore still reported.
    return false;
  }

  private static class AspectAttrLookupVisitor extends ClassVisitor {
    private static final String ASPECT_ATTR = "org.aspectj.weaver.Aspect";
    private boolean myResult = false;

    public AspectAttrLookupVisitor() {
      super(org.objectweb.asm.Opcodes.ASM9);
    }

    public boolean getResult() {
      return myResult;
    }

    public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
    }

    public void visitSource(String source, String debug) {
    }

    public void visitOuterClass(String owner, String name, String desc) {
    }

    @Nullable
    public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
      return null;
    }

    /**
     * ASM delivers attributes it does not know, such as the AspectJ one, as generic Attribute
     * objects whose type holds the attribute name.
     */
    public void visitAttribute(Attribute attr) {
      if (ASPECT_ATTR.equals(attr.type)) {
        myResult = true;
      }
    }

    public void visitInnerClass(String name, String outerName, String innerName, int access) {
    }

    @Nullable
    public FieldVisitor visitField(int access, String name, String desc, String signature, Object value) {
      return null;
    }

    @Nullable
    public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
      return null;
    }

    public void visitEnd() {
    }
  }

  /**
   * Non-static so that incErrorCount can update the enclosing parser's myErrorCount.
   */
  private class CallbackWrapper {
    private Callback callback;
    private String pushBack = null;

    public Callback getCallback() {
      return callback;
    }

    public void setCallback(Callback callback) {
      this.callback = callback;
    }

    @Nullable
    public String getCurrentLine() {
      // After a line is pushed back this returns it; otherwise it returns the underlying
      // callback's current line, which is the line getNextLine last read from it.
      return pushBack != null ? pushBack : callback.getCurrentLine();
    }

    @Nullable
    public String getNextLine() {
      // A pushed-back line is handed out once and then cleared; it is not logged again.
      if (pushBack != null) {
        String line = pushBack;
        pushBack = null;
        return line;
      }
      String line = callback.getNextLine();
      if (line != null) {
        if (AjcCompiler.LOG.isDebugEnabled()) {
          AjcCompiler.LOG.debug("ajc: " + line);
        }
      }
      return line;
    }

    public void pushLineBack(String line) {
      // Holds at most one line; a second push-back before the first is consumed breaks the
      // assertion.
      assert pushBack == null;
      pushBack = line;
    }

    public void incErrorCount() {
      myErrorCount++;
    }
  }

  private static abstract class Processor {
    protected final Pattern myPattern;

    public Processor(Pattern pattern) {
      myPattern = pattern;
    }

    /**
     * Returns false without side effects when the pattern does not match, letting the next
     * processor try; on a match the subclass decides whether it claims the line.
     */
    public boolean process(CallbackWrapper callback) {
      final Matcher matcher = myPattern.matcher(callback.getCurrentLine());
      if (!matcher.matches()) return false;
      return process(callback, matcher);
    }

    protected abstract boolean process(CallbackWrapper callback, Matcher matcher);

    protected static CompilerMessageCategory decodeCategory(String type) {
      // Any type other than "warning" maps to ERROR; the patterns only let "error" or "warning"
      // through.
      return "warning".equals(type) ? CompilerMessageCategory.WARNING : CompilerMessageCategory.ERROR;
    }
  }

  private static class ProgressMessageProcessor extends Processor {
    private ProgressMessageProcessor() {
      super(Pattern.compile("compiling (.+)"));
    }

    public boolean process(CallbackWrapper callback, Matcher matcher) {
      final String path = matcher.group(1);
      // For "compiling /src/a/Foo.aj" on a '/'-separated system this shows "Foo.aj"; a path
      // without a separator, or with one only at index 0, is shown whole.
      final int pos = path.lastIndexOf(File.separator);
      callback.getCallback().setProgressText(
        AspectJBundle.message("compiler.progress.compiling", pos > 0 ? path.substring(pos + 1) : path));
      return true;
    }
  }

  private static class CompilerMessageProcessor extends Processor {
    private CompilerMessageProcessor() {
      super(Pattern.compile("\\[(error|warning)\\]\\s+(.+)"));
    }

    public boolean process(CallbackWrapper callback, Matcher matcher) {
      final CompilerMessageCategory category = decodeCategory(matcher.group(1));
      if (category == CompilerMessageCategory.ERROR) {
        callback.incErrorCount();
      }
      addMessage(callback.getCallback(), category, matcher.group(2));
      return true;
    }
  }

  private static class CompilerDumpMessageProcessor extends Processor {
    private CompilerDumpMessageProcessor() {
      super(Pattern.compile("INFO: Dumping to\\s+(.+)"));
    }

    protected boolean process(CallbackWrapper callback, Matcher matcher) {
      final File dumpFile = new File(matcher.group(1));
      // The line is claimed only when the named dump file exists; otherwise the abort and source
      // processors still get a chance at it.
      if (dumpFile.exists()) {
        final String dumpName = PathUtil.getCanonicalPath(dumpFile.getAbsolutePath());
        addMessage(callback.getCallback(), CompilerMessageCategory.ERROR, AspectJBundle.message("compiler.ajc.core.dumped", dumpName));
        callback.incErrorCount();
        return true;
      }
      return false;
    }
  }

  private static class CompilerAbortMessageProcessor extends Processor {
    private CompilerAbortMessageProcessor() {
      super(Pattern.compile("abort\\s+(.+)"));
    }

    protected boolean process(CallbackWrapper callback, Matcher matcher) {
      final String message = matcher.group(1);
      // For "abort   " the capture is only spaces, so the line is not claimed.
      if (!StringUtil.isEmptyOrSpaces(message)) {
        addMessage(callback.getCallback(), CompilerMessageCategory.ERROR, AspectJBundle.message("compiler.ajc.internal", message));
        callback.incErrorCount();
        return true;
      }
      return false;
    }
  }

  private static class SourceMessageProcessor extends Processor {
    private SourceMessageProcessor() {
      super(Pattern.compile("(.+)\\s+\\[(error|warning)\\]\\s+(.+)"));
    }

    public boolean process(CallbackWrapper callback, Matcher matcher) {
      final CompilerMessageCategory category = decodeCategory(matcher.group(2));
      if (category == CompilerMessageCategory.ERROR) {
        callback.incErrorCount();
      }
      final String fileAndLine = matcher.group(1);
      final int pos = fileAndLine.lastIndexOf(':');
      final String path;
      final int lineNum;
      if (pos > 0) {
        path = fileAndLine.substring(0, pos);
        try {
          lineNum = Integer.parseInt(fileAndLine.substring(pos + 1));
        }
        catch (NumberFormatException e) {
          return false;
        }
      }
      else {
        path = fileAndLine;
        lineNum = 0;
      }
      final VirtualFile vFile = findFile(path);
      if (vFile == null) {
        // A path that is not found locally still yields the message, just without a file, line or
        // column.
        addMessage(callback.getCallback(), category, matcher.group(3));
        return true;
      }
      int column = 1;
      if (lineNum > 0) {
        // ajc may follow a located message with the offending source text and then a caret line;
        // these are read here to work out the column.
        final String srcLine = callback.getNextLine();
        if (srcLine != null) {
          // If the next line is itself another located message it is not source text, so it goes
          // back to the main loop to be processed.
          if (myPattern.matcher(srcLine).matches()) {
            callback.pushLineBack(srcLine);
          }
          else {
            int pos2 = -1;
            // Reading a document requires the read lock, which finish releases in the finally
            // block.
            final AccessToken token = ApplicationManager.getApplication().acquireReadActionLock();
            try {
              final Document document = FileDocumentManager.getInstance().getDocument(vFile);
              if (document != null) {
                // lineNum is 1-based and document lines are 0-based, hence lineNum - 1.
                final String fileSrcLine = document.getText().substring(
                  document.getLineStartOffset(lineNum - 1),
                  document.getLineEndOffset(lineNum - 1));
                pos2 = fileSrcLine.indexOf(srcLine);
              }
            }
            finally {
              token.finish();
            }
            if (pos2 >= 0) {
              // Column is 1 plus the excerpt's offset within the file line plus the caret's offset
              // within the caret line: file line "  int x = y;", excerpt "int x = y;" and caret
              // line "    ^" give 1 + 2 + 4 = 7.
              column += pos2;
              final String ptrLine = callback.getNextLine();
              if (ptrLine != null) {
                pos2 = ptrLine.indexOf("^");
                if (pos2 >= 0) {
                  column += pos2;
                }
              }
            }
          }
        }
      }
      addMessage(callback.getCallback(), category, matcher.group(3), vFile.getUrl(), lineNum, column);
      return true;
    }

    @Nullable
    private static VirtualFile findFile(String line) {
      // VFS paths use '/', so backslashes in ajc's output are converted before the lookup.
      final String path = FileUtil.toSystemIndependentName(line);
      return LocalFileSystem.getInstance().findFileByPath(path);
    }
  }
}
