/*
 * Copies plain text to the system clipboard and reads it back. Reading uses the static manager
 * that a copy stores, so nothing can be read until some instance has copied once.
 */
package com.solberen.underworldandroid;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardHelper {

    /**
     * Static, so every instance shares it; it stays null until copyTextToClipboard runs.
     */
    public static ClipboardManager clipboard;

    public void copyTextToClipboard(Context context, String message)throws Exception {

        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("data",message);
        clipboard.setPrimaryClip(clip);

    }


    public String getTextFromClipboard() {
        String message = "";

        // Falls back to an empty message when no copy has happened, no clip is present or the clip
        // is not plain text.
        if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            ClipData pasteData = clipboard.getPrimaryClip();
            ClipData.Item item = pasteData.getItemAt(0);
            message = item.getText().toString();
        }

        return message;
    }
}
