/*
 * Pulls a link out of clipboard text and hands it to the script side as a route. checkClipBoard
 * reads the clipboard, takes the text inside the last pair of parentheses, and passes it to
 * dispatchUri. dispatchUri normalises the text, percent-encodes it, and sends it through
 * NativeModule.sendToJSCommon under the event name "routCfg".
 */
package common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evvino.yizhan.common.util.LogUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import layaair.autoupdateversion.data.DeliverBean;

public class NativeModuleOperation {

    public static void checkClipBoard(Activity context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only plain-text clips go on. Reading item 0 without checking the item count relies on
        // hasPrimaryClip being true.
        boolean hasClipboardText = clipboard.hasPrimaryClip() &&
                clipboard.getPrimaryClipDescription() != null && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
        if (hasClipboardText) {
            CharSequence clipBoardText = clipboard.getPrimaryClip().getItemAt(0).getText();
            LogUtils.d("MainActivity", "clipBoardText = " + clipBoardText);
            if(clipBoardText == null) {
                return;
            }
            // Greedy matching picks the last parenthesised part: for "a(b)c(d)e" group 1 is "d".
            // Because '.' does not match line breaks, text that spans several lines never matches.
            Pattern pattern = Pattern.compile(".*\\((.*)\\).*");
            Matcher matcher = pattern.matcher(clipBoardText);
            if (matcher.matches()) {
                dispatchUri(Uri.parse(matcher.group(1)).toString());
                // The clipboard is emptied only after a match, so unrelated copied text is left
                // alone.
                ClipData clipData = ClipData.newPlainText("", "");
                clipboard.setPrimaryClip(clipData);
            }
        }
    }

    private static void dispatchUri(String uri) {
        try {
            DeliverBean link = new DeliverBean();
            if (!TextUtils.isEmpty(uri) && uri.contains("%")) {
                // Each '%' that is not followed by two hex digits becomes "%25", so URLDecoder
                // does not throw on it. For example, "a%zz b" becomes "a%25zz b".
                uri=uri.trim().replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            }
            // The text is decoded, its spaces are removed, and the whole string is encoded again.
            // For "a%25zz b" this gives "a%zz b", then "a%zzb", then "a%25zzb". URLDecoder also
            // turns '+' into a space, so a '+' is removed here too.
            String url = URLEncoder.encode(URLDecoder.decode(uri, "UTF-8").replace(" ",""), "UTF-8");
            link.setUrl(url);
            NativeModule.sendToJSCommon(link,"routCfg");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
