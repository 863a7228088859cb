/*
 * Attaches text watchers to an EditText that rewrite the field after each edit, removing every
 * character outside an allowed set and trimming the result. The rewrite only happens when
 * filtering changed something, which also ends the nested afterTextChanged call that setText
 * triggers, since the second pass finds nothing to remove.
 */
package com.weltenix.wdjn.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextFilters {
    public static void attachNumericFilter(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputedStr = editText.getText().toString();

                // Allows only digits, '.', '/' and ','; for example "12a.5 b" becomes "12.5".
                String regEx = "[^0-9./,]";
                Pattern p = Pattern.compile(regEx);
                Matcher matcher = p.matcher(inputedStr);

                inputedStr = matcher.replaceAll("").trim();
                if (!inputedStr.equals(editText.getText().toString())) {
                    editText.setText(inputedStr);
                    // Placing the cursor at the end means that even a character removed from the
                    // middle sends the cursor to the end of the text.
                    editText.setSelection(inputedStr.length());
                }
            }
        });
    }

    public static void attachAsciiFilter(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputedStr = editText.getText().toString();

                // The range '!' to '~' covers printable ASCII without the space, so "ab c" becomes
                // "abc" and any non-ASCII letter is dropped.
                String regEx = "[^!-~]";
                Pattern p = Pattern.compile(regEx);
                Matcher matcher = p.matcher(inputedStr);

                inputedStr = matcher.replaceAll("").trim();
                if (!inputedStr.equals(editText.getText().toString())) {
                    editText.setText(inputedStr);
                    editText.setSelection(inputedStr.length());
                }
            }
        });
    }
}
