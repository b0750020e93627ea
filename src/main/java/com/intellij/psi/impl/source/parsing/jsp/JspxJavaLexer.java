/*
 * Lexes a whole XML-syntax JSP document in one pass. The constructor drives an XML builder over
 * the text and fills a token queue; the lexer methods then only step an index through that queue.
 * Text inside jsp scriptlet, declaration and expression elements is gathered as decoded text,
 * lexed as Java, and each Java token is mapped back to physical offsets. "%=...%" runs in
 * attributes of tags from other non-template namespaces are handled in the same way. Other action
 * tags get short XML tag tokens, and the outermost tag gets header and footer tokens. offerToken
 * turns each gap between queued tokens into template data and drops any token that starts before
 * the last accepted end.
 */
package com.intellij.psi.impl.source.parsing.jsp;

import com.intellij.lexer.JavaLexer;
import com.intellij.lexer.LexerBase;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.impl.source.parsing.xml.XmlBuilder;
import com.intellij.psi.impl.source.parsing.xml.XmlBuilderDriver;
import com.intellij.psi.jsp.JspTokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.util.text.CharArrayUtil;
import com.intellij.xml.util.XmlUtil;

import gnu.trove.TIntArrayList;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class JspxJavaLexer extends LexerBase {
  @NonNls private static final String EXPRESSION_TAG = "expression";
  @NonNls private static final String DECLARATION_TAG = "declaration";
  @NonNls private static final String SCRIPTLET_TAG = "scriptlet";
  @NonNls private static final String ROOT_TAG = "root";

  private final JavaLexer myJavaLexer;
  /**
   * Built once from the constructor's text; start and advance only move myCurrentToken through it.
   */
  private final List<Token> myTokenQueue;
  /**
   * End offset of the last queued token; offerToken uses it both to fill gaps and to reject
   * overlaps.
   */
  private int myLastTokenEnd = 0;
  private int myCurrentToken = 0;
  private CharSequence myBuffer;
  private int myBufferEnd;
  /**
   * Sentinel with a null type at the buffer end, created by start and returned once the queue or
   * the buffer end is passed.
   */
  private Token myNullToken;

  private class Token {
    public final int tokenStart;
    public final int tokenEnd;
    public final IElementType tokenType;

    public Token(IElementType tokenType, int tokenStart, int tokenEnd) {
      this.tokenEnd = tokenEnd;
      this.tokenStart = tokenStart;
      this.tokenType = tokenType;
    }

    public String toString() {
      // Reads from whichever buffer myBuffer holds at call time.
      return myBuffer.subSequence(tokenStart, tokenEnd).toString();
    }
  }

  public JspxJavaLexer(final CharSequence text, final LanguageLevel level) {
    myJavaLexer = new JavaLexer(level);
    myTokenQueue = new ArrayList<Token>(1000);
    myBufferEnd = text.length();
    myBuffer = text;
    fillQueue(text);
  }

  /**
   * Example: last end 10 and a token at 14-20 queue template data 10-14, then the token, and the
   * last end becomes 20. A token starting at 8 queues nothing and is dropped.
   */
  private void offerToken(final Token token) {
    if (myLastTokenEnd < token.tokenStart) {
      myTokenQueue.add(new Token(JspTokenType.JSP_TEMPLATE_DATA, myLastTokenEnd, token.tokenStart));
    }
    if (myLastTokenEnd > token.tokenStart) return;

    myTokenQueue.add(token);
    myLastTokenEnd = token.tokenEnd;
  }

  /**
   * Gathers the decoded pieces of one Java-bearing element with their physical offsets, lexes the
   * joined text, and maps the token offsets back. Prefix and suffix are the token types placed
   * before and after the Java; both are null for attribute expressions.
   */
  private class JavaFragmentBuilder {
    private final int myTagStart;
    private final int myTagEnd;
    private final IElementType myPrefix;
    private final IElementType mySuffix;


    /**
     * Parallel lists: piece i starts at physical myPhysicalStarts[i] and display
     * myDisplayStarts[i], and the display starts only grow, which displayToPhysical's binary
     * search relies on.
     */
    private final TIntArrayList myPhysicalStarts = new TIntArrayList();
    private final TIntArrayList myDisplayStarts = new TIntArrayList();
    private final StringBuilder myDisplayBuilder = new StringBuilder();
    /**
     * Zero doubles as "not yet set", so the first piece with a nonzero start fixes it.
     */
    private int myRealPhysicalStart = 0;
    private int myRealPhysicalEnd = 0;

    /**
     * Display length already lexed, so each feedTextsToJava call lexes only the text appended
     * since the previous call.
     */
    private int myFedUpTo = 0;

    public JavaFragmentBuilder(final int tagStart, final int tagEnd, IElementType prefix, IElementType suffix) {
      myTagStart = tagStart;
      myTagEnd = tagEnd;
      myPrefix = prefix;
      mySuffix = suffix;
    }

    public void text(final CharSequence display, final int startoffset, final int endoffset) {
      // Skipping empty pieces keeps display starts distinct, so a binary search hit names a single
      // piece.
      if (display.length() == 0) return;

      if (myRealPhysicalStart == 0) myRealPhysicalStart = startoffset;

      myRealPhysicalEnd = endoffset;

      myPhysicalStarts.add(startoffset);
      myDisplayStarts.add(myDisplayBuilder.length());
      myDisplayBuilder.append(display);
    }

    public void done() {
      // An element that gathered no text emits neither Java nor suffix tokens; its span is left to
      // template data.
      if (myDisplayBuilder.length() > 0) {
        feedTextsToJava();

        // The suffix runs from the last queued token to the tag end, covering the closing tag; it
        // is skipped if that end is already reached.
        if (myLastTokenEnd < myTagEnd && mySuffix != null) {
          offerToken(new Token(mySuffix, myLastTokenEnd, myTagEnd));
        }
      }
    }

    /**
     * Example: pieces "a " at physical 10 and display 0, "<" from "&lt;" at physical 12 and
     * display 2, and " b" at physical 16 and display 3. Display 2 hits exactly and gives 12.
     * Display 4 has insertion index 3, so it gives 4 - 3 + 16 = 17.
     */
    private int displayToPhysical(final int displayIndex) {
      if (myDisplayStarts.size() == 0) return displayIndex;
      final int bsResult = myDisplayStarts.binarySearch(displayIndex);
      if (bsResult >= 0) {
        return myPhysicalStarts.get(bsResult);
      }
      else {
        final int insertionIndex = -bsResult - 1;
        final int prevPhysGapStart = insertionIndex > 0 ? myPhysicalStarts.get(insertionIndex - 1) : 0;
        final int prevDisplayGapStart = insertionIndex > 0 ? myDisplayStarts.get(insertionIndex - 1) : 0;
        return displayIndex - prevDisplayGapStart + prevPhysGapStart;
      }
    }

    public void feedTextsToJava() {
      // The prefix is queued only on the first feed and runs from the tag start to the first text.
      // Math.max keeps it from ending before the tag start when no start was recorded.
      if (myFedUpTo == 0 && myPrefix != null) {
        offerToken(new Token(myPrefix, myTagStart, Math.max(myRealPhysicalStart, myTagStart)));
      }
      // Lexing resumes at myFedUpTo over the whole builder, so the token offsets are display
      // offsets into all the text gathered so far.
      myJavaLexer.start(myDisplayBuilder, myFedUpTo, myDisplayBuilder.length());
      myFedUpTo = myDisplayBuilder.length();
      while (myJavaLexer.getTokenType() != null) {
        final int displayStart = myJavaLexer.getTokenStart();
        final int displayEnd = myJavaLexer.getTokenEnd();

        // The mapped end is clipped to the last piece's physical end, so no Java token reaches
        // past the gathered text.
        final Token token = new Token(myJavaLexer.getTokenType(), displayToPhysical(displayStart), Math.min(myRealPhysicalEnd, displayToPhysical(displayEnd)));
        offerToken(token);
        myJavaLexer.advance();
      }
    }
  }

  /**
   * Marks a tag with two one-character tokens at its start; the rest of the tag later becomes
   * template data through gap filling.
   */
  private void jspActionStart(final int start) {
    offerToken(new Token(XmlTokenType.XML_START_TAG_START, start, start + 1));
    offerToken(new Token(XmlTokenType.XML_TAG_END, start + 1, start + 2));
  }

  private void jspActionEnd(final int end) {
    // Example: an end tag ending at 30 gives an end-tag start at 28-29 and a tag end at 29-30.
    // Math.max stops the start from going below zero.
    offerToken(new Token(XmlTokenType.XML_END_TAG_START, Math.max(0, end - 2), end - 1));
    offerToken(new Token(XmlTokenType.XML_TAG_END, end - 1, end));
  }

  private void fillQueue(final CharSequence text) {
    // depth counts the open non-empty tags. myCurrentFragment is the element whose text is being
    // gathered, and the stack holds fragments whose text was cut short by a nested tag.
    final XmlBuilder processor = new XmlBuilder() {
      private final Stack<JavaFragmentBuilder> myFragmentStack = new Stack<JavaFragmentBuilder>();
      private int depth = 0;
      private JavaFragmentBuilder myCurrentFragment = null;

      public void doctype(@Nullable CharSequence publicId, @Nullable CharSequence systemId, int startOffset, int endOffset) {
      }

      public ProcessingOrder startTag(CharSequence localName, String namespace, int startoffset, int endoffset,
                                      int headerEndOffset) {
        // Zero-length tags change neither depth nor the queue.
        if (startoffset == endoffset) {
          return ProcessingOrder.TAGS;
        }
        // A nested tag first lexes the text gathered so far and pushes the current fragment;
        // endTag of a scripting element pops it back.
        terminateFragmentIfNecessary();
        depth++;
        if (depth == 1) {
          // Only the outermost tag gets the header token, which runs from the last token end to
          // the end of its start tag.
          offerToken(new Token(JspTokenType.JSPX_ROOT_TAG_HEADER, myLastTokenEnd, headerEndOffset));
          return ProcessingOrder.TAGS;
        }
        final boolean jspSpecialTag = "http://java.sun.com/JSP/Page".equals(namespace);
        if (jspSpecialTag) {
          if (ROOT_TAG.equals(localName)) {
            return ProcessingOrder.TAGS;
          }
          else if (SCRIPTLET_TAG.equals(localName)) {
            myCurrentFragment = new JavaFragmentBuilder(startoffset, endoffset, JspTokenType.JSP_SCRIPTLET_START,
                                                        JspTokenType.JSP_SCRIPTLET_END);
            // Asking for texts makes the driver call textElement with this element's content.
            return ProcessingOrder.TAGS_AND_TEXTS;
          }
          else if (DECLARATION_TAG.equals(localName)) {
            myCurrentFragment = new JavaFragmentBuilder(startoffset, endoffset, JspTokenType.JSP_DECLARATION_START,
                                                        JspTokenType.JSP_DECLARATION_END);
            return ProcessingOrder.TAGS_AND_TEXTS;
          }
          else if (EXPRESSION_TAG.equals(localName)) {
            myCurrentFragment = new JavaFragmentBuilder(startoffset, endoffset, JspTokenType.JSP_EXPRESSION_START,
                                                        JspTokenType.JSP_EXPRESSION_END);
            return ProcessingOrder.TAGS_AND_TEXTS;
          }
          else {
            jspActionStart(startoffset);
          }
        }
        else if (!isTemplateDataNs(namespace)) {
          jspActionStart(startoffset);
          // Attributes are requested only when the tag header contains "%=", since attribute only
          // looks for such runs.
          if (CharArrayUtil.indexOf(text, "%=", startoffset, headerEndOffset) >= 0) {
            return ProcessingOrder.TAGS_AND_ATTRIBUTES;
          }
        }
        return ProcessingOrder.TAGS;
      }

      private void terminateFragmentIfNecessary() {
        if (myCurrentFragment != null) {
          myCurrentFragment.feedTextsToJava();
          myFragmentStack.push(myCurrentFragment);
        }
      }

      public void endTag(CharSequence localName, String namespace, int startoffset, int endoffset) {
        if (startoffset == endoffset) {
          return;
        }
        // End tags lying wholly before the last queued token are skipped outright, without
        // changing depth.
        if (myLastTokenEnd > endoffset) {
          return;
        }
        final boolean jspSpecialTag = "http://java.sun.com/JSP/Page".equals(namespace);
        if (jspSpecialTag) {
          if (!ROOT_TAG.equals(localName)) {
            if (!SCRIPTLET_TAG.equals(localName) && !DECLARATION_TAG.equals(localName) && !EXPRESSION_TAG.equals(localName)) {
              jspActionEnd(endoffset);
            }
            else {
              if (myCurrentFragment != null) {
                // done lexes any remaining text and queues the suffix; a fragment that was
                // interrupted earlier then becomes current again.
                myCurrentFragment.done();
                if (myFragmentStack.isEmpty()){
                  myCurrentFragment = null;
                }
                else {
                  myCurrentFragment = myFragmentStack.pop();
                }
              }
            }
          }
        }
        else if (!isTemplateDataNs(namespace)) {
          jspActionEnd(endoffset);
        }
        depth--;
        if (depth == 0) {
          // Closing the outermost tag queues a footer from the last token end through the end tag.
          offerToken(new Token(JspTokenType.JSPX_ROOT_TAG_FOOTER, myLastTokenEnd, endoffset));
        }
      }

      private boolean isTemplateDataNs(final String namespace) {
        // Tags in XHTML, in facelets or in no namespace count as template data and queue no tokens
        // of their own.
        return "http://www.w3.org/1999/xhtml".equals(namespace) || "http://java.sun.com/jsf/facelets".equals(namespace) || "".equals(namespace);
      }

      public void attribute(CharSequence name, CharSequence value, int startoffset, int endoffset) {
        // Just search for %= expressions in attribute text. Attributes are XmlTokenType.XML_DATA_CHARACTERS,
        // cannot feed them to Java lexer directly.
        final int exprStart = CharArrayUtil.indexOf(text, "%=", startoffset, endoffset);
        // Only the first "%=" in an attribute is handled. It ends at the next "%": for "%=x%", the
        // start token covers "%=", "x" is lexed as Java, and the end token covers the closing "%".
        if (exprStart >= 0) {
          final int exprEnd = CharArrayUtil.indexOf(text, "%", exprStart + 2, endoffset);
          if (exprEnd >= 0) {
            offerToken(new Token(JspTokenType.JSP_EXPRESSION_START, exprStart, exprStart + 2));
            fedExpressionTexts(exprStart, exprEnd, text);
            offerToken(new Token(JspTokenType.JSP_EXPRESSION_END, exprEnd, exprEnd + 1));
          }
        }
      }

      public void textElement(final CharSequence display, final CharSequence physical, final int startoffset, final int endoffset) {
        // Texts are only requested after a scripting tag has set a fragment.
        assert myCurrentFragment != null;
        myCurrentFragment.text(display, startoffset, endoffset);
      }

      public void entityRef(final CharSequence ref, final int startOffset, final int endOffset) {
        if (myCurrentFragment != null) {
          // Gathered text is lexed before the reference, so no Java run is lexed across it.
          myCurrentFragment.feedTextsToJava();
        }
      }

      public void error(final String message, final int startoffset, final int endoffset) {
      }
    };
    final XmlBuilderDriver driver = new XmlBuilderDriver(text);
    driver.addImplicitBinding("jsp", "http://java.sun.com/JSP/Page");
    driver.build(processor);
    // Any text after the last queued token becomes one final template-data token.
    if (myLastTokenEnd < myBufferEnd) {
      myTokenQueue.add(new Token(JspTokenType.JSP_TEMPLATE_DATA, myLastTokenEnd, myBufferEnd));
    }
  }

  /**
   * Splits an attribute expression at each "&...;" reference and passes the decoded character as
   * its own piece. For example, "a&lt;b" feeds "a", then "<" spanning four physical chars, then
   * "b". indexOf returns -1 when no ";" follows, so entityDoneIndex becomes 0 and the rest is fed
   * as plain text.
   */
  private void fedExpressionTexts(final int exprStart, final int exprEnd, final CharSequence text) {
    // No prefix or suffix here, because attribute queues the "%=" and "%" tokens itself.
    final JavaFragmentBuilder builder = new JavaFragmentBuilder(exprStart + 2, exprEnd, null, null);
    int curTextStart = exprStart + 2;
    while (true) {
      final int entityIndex = CharArrayUtil.indexOf(text, "&", curTextStart, exprEnd);
      int entityDoneIndex = 0;
      if (entityIndex > 0) {
        entityDoneIndex = CharArrayUtil.indexOf(text, ";", entityIndex, exprEnd) + 1;
      }
      if (entityIndex > 0 && entityDoneIndex > 0) {
        final CharSequence preEntityPhysical = text.subSequence(curTextStart, entityIndex);
        final CharSequence entityPhysical = text.subSequence(entityIndex, entityDoneIndex);
        final CharSequence entityDisplay = new String(new char[]{XmlUtil.getCharFromEntityRef(entityPhysical.toString())});
        builder.text(preEntityPhysical, curTextStart, entityIndex);
        builder.text(entityDisplay, entityIndex, entityDoneIndex);
        curTextStart = entityDoneIndex;
        continue;
      }
      else {
        final CharSequence physical = text.subSequence(curTextStart, exprEnd);
        builder.text(physical, curTextStart, exprEnd);
        builder.done();
        return;
      }
    }
  }

  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    // Only state 0 is valid, since every token has state 0.
    assert initialState == 0;
    myBuffer = buffer;
    myBufferEnd = endOffset;
    myNullToken = new Token(null, endOffset, endOffset);
    myCurrentToken = 0;
    // Walks from the head of the queue to the first token at or after startOffset; nothing is
    // lexed again.
    while (currentToken().tokenStart < startOffset) {
      advance();
    }
  }

  @Nullable
  public IElementType getTokenType() {
    return currentToken().tokenType;
  }

  public int getTokenStart() {
    return currentToken().tokenStart;
  }

  public int getTokenEnd() {
    return currentToken().tokenEnd;
  }

  private Token currentToken() {
    if (myCurrentToken >= myTokenQueue.size()) return myNullToken;
    final Token token = myTokenQueue.get(myCurrentToken);
    // Tokens starting at or past myBufferEnd are hidden behind the sentinel, so a smaller
    // endOffset in start cuts the stream short.
    return token.tokenStart < myBufferEnd ? token : myNullToken;
  }

  public int getState() {
    return 0;
  }

  public int getBufferEnd() {
    return myBufferEnd;
  }

  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  public void advance() {
    // Stays on the sentinel once it is reached, so advancing past the end is harmless.
    if (currentToken() != myNullToken) {
      myCurrentToken++;
    }
  }
}
