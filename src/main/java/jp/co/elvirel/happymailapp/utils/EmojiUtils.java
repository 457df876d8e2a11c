package jp.co.elvirel.happymailapp.utils;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 絵文字の変換
 * The server keeps text in a character set without 4-byte characters, so characters outside the
 * Basic Multilingual Plane (emoji) travel as numeric character references: emojiEscaper turns
 * each into "&#x1F600;" before sending, and emojiUnescaper turns references (hex or decimal)
 * back into characters for display.
 */
public class EmojiUtils {

    private static final Pattern ESCAPED = Pattern.compile("&#(?:[xX]([0-9a-fA-F]{1,6})|([0-9]{1,7}));");

    private EmojiUtils() {
    }

    /**
     * 絵文字をエスケープする (null gives "")
     */
    public static String emojiEscaper(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (Character.isSupplementaryCodePoint(cp)) {
                sb.append("&#x").append(Integer.toHexString(cp).toUpperCase()).append(';');
            } else {
                sb.append((char) cp);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    /**
     * エスケープされた絵文字を戻す (null gives ""; references that are no valid code point stay as they are)
     */
    public static String emojiUnescaper(String text) {
        if (text == null) return "";
        if (text.indexOf("&#") < 0) return text;
        Matcher m = ESCAPED.matcher(text);
        StringBuffer sb = new StringBuffer(text.length());
        while (m.find()) {
            int cp;
            try {
                cp = m.group(1) != null ? Integer.parseInt(m.group(1), 16) : Integer.parseInt(m.group(2));
            } catch (NumberFormatException e) {
                cp = -1;
            }
            String replacement = Character.isValidCodePoint(cp) ? new String(Character.toChars(cp)) : m.group();
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * 絵文字タグを絵文字に変換した表示用の文字列を返す
     */
    public static String conversionFromTagToEmoji(Context context, String text) {
        return emojiUnescaper(text);
    }
}
