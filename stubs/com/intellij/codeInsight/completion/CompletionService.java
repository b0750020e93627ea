// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.CompletionService.
package com.intellij.codeInsight.completion;

public interface CompletionService {

  /** The stand-in's service: it only keeps the advertisement text. */
  static CompletionService getCompletionService() { return Holder.INSTANCE; }

  class Holder {
    static final CompletionService INSTANCE = new CompletionService() {
      private String myText;

      public String getAdvertisementText() { return myText; }

      public void setAdvertisementText(String text) { myText = text; }
    };
  }

  String getAdvertisementText();

  void setAdvertisementText(String text);
}
