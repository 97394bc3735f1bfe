package com.galravia.android.meet.emoji;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji the app draws as pictures. Text sent to the server carries each one as the marker
 * "[EMOJI-n]", n being its 1-based place in emojiCodes; EmojiHelper turns a marker back into the
 * drawable "emoji_" + decode(...), e.g. emoji_1f604.
 */
public class EmojiEncoder {
    /**
     * Each entry lists its code points, every one written as backslash-u and hex; a leading "#"
     * or digit stands for itself, as in keycaps.
     */
    public static final String[] emojiCodes = {"\\u1f604", "\\u1f60d", "\\u1f632", "\\u1f60a", "\\u2764",
            "\\u1f44d"};
    private static EmojiEncoder instance;
    /**
     * The text of each entry of emojiCodes.
     */
    private final String[] emojis = new String[emojiCodes.length];

    private EmojiEncoder() {
        for (int i = 0; i < emojiCodes.length; i++) {
            String[] parts = emojiCodes[i].split("\\\\u");
            StringBuilder text = new StringBuilder(parts[0]);
            for (int j = 1; j < parts.length; j++) {
                // A code point above FFFF, such as 0x1F604, is appended as two chars, so encode
                // matches the pair.
                text.appendCodePoint(Integer.parseInt(parts[j], 16));
            }
            emojis[i] = text.toString();
        }
    }

    /**
     * Synchronized so that concurrent first calls build the table only once.
     */
    public static synchronized EmojiEncoder getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiEncoder();
        }
        return instance;
    }

    /**
     * Replaces each emoji of the table in text by its marker; other text stays as it is.
     */
    public String encode(String text) {
        // Null gives empty text, never null.
        if (text == null) {
            return "";
        }
        for (int i = 0; i < emojis.length; i++) {
            // Markers count from 1: the first entry becomes [EMOJI-1] and the sixth [EMOJI-6].
            text = text.replace(emojis[i], "[EMOJI-" + (i + 1) + "]");
        }
        return text;
    }

    /**
     * The code points of an emoji: the characters of prefix, then codes, a code below 10 being
     * that digit's character.
     */
    public List<Integer> encode(String prefix, int[] codes) {
        List<Integer> points = new ArrayList<Integer>();
        for (int i = 0; i < prefix.length(); i++) {
            points.add((int) prefix.charAt(i));
        }
        for (int code : codes) {
            // A code below 10 becomes its digit's char, e.g. 3 gives 0x33.
            points.add(code < 10 ? '0' + code : code);
        }
        return points;
    }

    /**
     * The code points in hex joined by "_", the name the emoji's drawable ends with.
     */
    public String decode(List<Integer> points) {
        StringBuilder name = new StringBuilder();
        for (int point : points) {
            if (name.length() > 0) {
                name.append('_');
            }
            // E.g. [0x1f604] gives "1f604", and [0x23, 0x20e3] gives "23_20e3".
            name.append(Integer.toHexString(point));
        }
        return name.toString();
    }
}
