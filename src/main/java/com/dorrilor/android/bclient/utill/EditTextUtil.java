/*
 * Formats a bank card number while it is typed by putting a space after every group of four
 * digits. A TextWatcher records the old length and space count in beforeTextChanged. It copies the
 * new text and decides whether to reformat in onTextChanged. In afterTextChanged it strips all
 * spaces, inserts them again, writes the text back and moves the cursor past any added spaces.
 */
package com.dorrilor.android.bclient.utill;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextUtil {

    public static void bankCardNumAddSpace(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            // These fields carry state from one callback to the next within a single edit.
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;

            int location = 0;//记录光标的位置
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;

            @Override
            public void afterTextChanged(Editable s) {
                // setText below fires the three callbacks again. The nested onTextChanged sees
                // isChanged true, resets it and returns, so the nested afterTextChanged does
                // nothing and the formatting does not loop.
                if (isChanged) {
                    location = editText.getSelectionEnd();
                    int index = 0;
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    while (index < buffer.length()) {
                        // Indexes count the spaces already inserted. "1234567890" becomes "1234
                        // 5678 90", and at most four spaces are added, so digits after position 19
                        // stay ungrouped.
                        if (index == 4 || index == 9 || index == 14 || index == 19) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // The cursor only moves forward when spaces were added. When the count drops,
                    // for example on deletion, it stays where the user left it.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // The cursor is clamped into the new text, because Selection.setSelection
                    // needs a position within the text.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    editText.setText(str);
                    Editable editable = editText.getText();
                    Selection.setSelection(editable, location);
                    isChanged = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // Reformatting is skipped when the length did not change, when the text has three
                // characters or fewer, and for the nested call made by setText.
                if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }
        });
    }
}
