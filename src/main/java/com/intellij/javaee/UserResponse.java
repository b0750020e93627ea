package com.intellij.javaee;

import com.intellij.jam.view.JamUserResponse;

import javax.swing.Icon;

/**
 * Asks the user to confirm a change of the model; QUIET confirms everything without asking.
 */
public interface UserResponse extends JamUserResponse {
  /**
   * Dialog answers are compared with these values.
   */
  int YES = 0;
  int NO = 1;

  UserResponse QUIET = new UserResponse() {
    public int showYesNoDialog(String message, String title, Icon icon) {
      // Always confirms, so the change goes ahead without a dialog.
      return YES;
    }
  };

  int showYesNoDialog(String message, String title, Icon icon);
}
