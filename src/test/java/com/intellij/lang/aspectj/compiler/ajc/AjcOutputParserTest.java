/*
 * Feeds a fixed sequence of ajc output lines to AjcOutputParser through a recording callback, then
 * checks the progress text and compiler messages it reports. Recorder serves one line per
 * getNextLine call and keeps it for getCurrentLine, so the parser sees the lines in order and gets
 * null once they run out.
 */
package com.intellij.lang.aspectj.compiler.ajc;

import com.intellij.compiler.OutputParser;
import com.intellij.compiler.impl.javaCompiler.FileObject;
import com.intellij.openapi.compiler.CompilerMessageCategory;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class AjcOutputParserTest {
  /** Hands the lines to the parser and records what it reports. */
  private static class Recorder implements OutputParser.Callback {
    private final Iterator<String> myLines;
    private String myCurrent;
    final List<String> messages = new ArrayList<>();
    final List<String> progress = new ArrayList<>();

    Recorder(String... lines) {
      myLines = Arrays.asList(lines).iterator();
    }

    public String getNextLine() {
      // The current line is assigned before it is returned, so getCurrentLine always matches the
      // last line handed out, and is null after the end.
      return myCurrent = myLines.hasNext() ? myLines.next() : null;
    }

    public String getCurrentLine() {
      return myCurrent;
    }

    public void setProgressText(String text) {
      progress.add(text);
    }

    public void fileProcessed(String path) {
    }

    public void fileGenerated(FileObject path) {
    }

    public void message(CompilerMessageCategory category, String message, String url, int lineNum, int columnNum) {
      // Each message becomes CATEGORY:text, with @url:line added only when a url is given, so the
      // expected strings show which messages carry a location.
      messages.add(category + ":" + message + (url == null ? "" : "@" + url + ":" + lineNum));
    }
  }

  @Test
  void turnsAjcOutputIntoMessages() throws Exception {
    File dump = File.createTempFile("ajcore", ".txt");
    dump.deleteOnExit();
    Recorder recorder = new Recorder(
      "compiling " + File.separator + "src" + File.separator + "Trace.aj",
      "[warning] no match for this type name",
      "   ",
      "/nowhere/Trace.aj:3 [error] Syntax error on token \"}\"",
      "abort trouble in the weaver",
      "INFO: Dumping to " + dump.getPath(),
      "INFO: Dumping to /no/such/dump.txt",
      "plain noise");
    // A single call is expected to consume every line and return false; the blank line, the dump
    // path that does not exist and the plain noise produce no message.
    assertFalse(new AjcOutputParser(null).processMessageLine(recorder));
    // Only the file name of the compiled path appears in the progress text.
    assertEquals(List.of("Compiling Trace.aj..."), recorder.progress);
    // The located error is expected without a url, and the dump message carries the temp file's
    // absolute path with forward slashes.
    assertEquals(List.of("WARNING:no match for this type name",
                         "ERROR:Syntax error on token \"}\"",
                         "ERROR:Internal error of the ajc compiler: trouble in the weaver",
                         "ERROR:The ajc compiler crashed and wrote a dump: " + dump.getAbsolutePath().replace('\\', '/')),
                 recorder.messages);
  }
}
