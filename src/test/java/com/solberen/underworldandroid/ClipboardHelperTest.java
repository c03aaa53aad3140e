/*
 * Checks ClipboardHelper against Robolectric's clipboard service. A copy must reach the system
 * clipboard as plain text, and a read must give the copied text. A read must give "" when the
 * helper holds no copy yet, when the system clip was cleared, or when the clip is HTML, even with
 * the same text.
 */
package com.solberen.underworldandroid;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipboardHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ClipboardManager system = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

    @Test
    public void copyPutsPlainTextOnSystemClipboard() throws Exception {
        new ClipboardHelper().copyTextToClipboard(context, "hello");
        assertEquals("hello", system.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void readGivesCopiedText() throws Exception {
        ClipboardHelper helper = new ClipboardHelper();
        helper.copyTextToClipboard(context, "gem code");
        assertEquals("gem code", helper.getTextFromClipboard());
    }

    @Test
    public void readIsEmptyBeforeCopyWithoutClipOrForOtherText() throws Exception {
        ClipboardHelper helper = new ClipboardHelper();
        // The field is static, so a copy from an earlier test would outlive it; nulling it lets
        // the first read show that plain text already on the system clipboard still gives "".
        ClipboardHelper.clipboard = null;
        system.setPrimaryClip(ClipData.newPlainText("data", "not cached"));
        assertEquals("", helper.getTextFromClipboard());
        helper.copyTextToClipboard(context, "hello");
        system.clearPrimaryClip();
        assertEquals("", helper.getTextFromClipboard());
        system.setPrimaryClip(ClipData.newHtmlText("data", "hello", "<b>hello</b>"));
        assertEquals("", helper.getTextFromClipboard());
    }
}
