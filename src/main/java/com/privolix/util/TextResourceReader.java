/*
 * Reads a raw resource fully into one String, line by line.
 */
package com.privolix.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class TextResourceReader {

    /**
     * The whole raw resource as text, each line ended with a newline.
     */
    public static String readTextFileFromResource(Context context, int resourceId) {
        StringBuilder body = new StringBuilder();
        // Try-with-resources closes the reader and its stream even when reading fails.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getResources().openRawResource(resourceId)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops each terminator, so \r\n and \n both become \n, and a last line
                // without one gains one. An empty resource gives an empty string.
                body.append(line).append('\n');
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not read resource " + resourceId, e);
        }
        return body.toString();
    }
}
