/*
 * Contract for setting and reading a comment text string.
 */
package com.jallatix.zhibo;

public interface DialogFragmentDataCallback {
   void setCommentText(String createCommentText);
   String getCommentText();
}
