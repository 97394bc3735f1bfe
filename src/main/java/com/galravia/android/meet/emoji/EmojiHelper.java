/*
 * Converts between text holding [EMOJI-n] tags and text carrying emoji images. createEmojiText and
 * applyEmojiSpans map each tag through the EmojiEncoder code table to a drawable named emoji_ plus
 * the decoded name, and lay it over the tag as an ImageSpan. replaceEmojiSpans goes the other way,
 * swapping each image span whose source holds a bracketed hexadecimal code for that code's
 * characters and then dropping all spans.
 */
package com.galravia.android.meet.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.galravia.android.meet.util.EmoticonSpans;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiHelper {
    /**
     * 创建有表情的文字
     *
     * @param width  表情宽
     * @param height 表情高
     */
    public static SpannableString createEmojiText(Context context, String text, int width, int height) {
        // Compound assignment narrows the float product back to int by truncation: 20 becomes 24
        // and 17 becomes 20.
        width *= 1.2f;
        height *= 1.2f;
        // A text that is exactly an emoticon tag gets its emoticon span as is and is not scanned,
        // so the scaled width and height apply only to other text.
        SpannableString spannableString = EmoticonSpans.getEmoticonSpan(context, text);
        if (spannableString == null) {
            spannableString = new SpannableString(text);
            // The lazy group makes adjacent tags match separately, and letter case is ignored. Any
            // exception, such as a non-numeric tag, ends the scan but keeps the spans already set.
            Pattern patten = Pattern.compile("\\[EMOJI-(.*?)\\]", Pattern.CASE_INSENSITIVE);
            try {
                applyEmojiSpans(context, spannableString, patten, 0, width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return spannableString;
    }

    /**
     * 将文本中的表情以文字进行替换
     */
    public static String replaceEmojiSpans(CharSequence text, Context mContext) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ImageSpan spans[] = ssb.getSpans(0, (text.length()), ImageSpan.class);
        for (int i = 0; i < spans.length; i++) {
            ImageSpan span = spans[i];
            String replaceText = span.getSource();
            // Spans with no source, or a source without a bracket, keep their text but still lose
            // the span when all spans are cleared.
            if (replaceText != null) {
                // Positions are read from the builder after earlier replacements, so they account
                // for any change in length.
                int start = ssb.getSpanStart(span);
                int end = ssb.getSpanEnd(span);
                if (replaceText.contains("[")) {
                    String replace = decodeCodePoints(replaceText);
                    ssb.replace(start, end, replace);
                }
            }
        }
        ssb.clearSpans();
        return ssb.toString();
    }

    /**
     * 将emoji进行解码,可能是一个符号，也可能由连续两个编码组成
     */
    private static String decodeCodePoints(String codes) {
        // The first and last characters are dropped. An inner code of six or more characters is
        // read as two hexadecimal code points joined by an underscore, a shorter one as a single
        // code point: [1f600] gives one code point stored as two chars, while [1234_5678] gives
        // both code points one after the other.
        codes = codes.substring(1, codes.length() - 1);
        //此处解码可能是一个准确的编码，也可能由两个编码集合组成
        String replace = null;
        if (codes.length() >= 6) {
            String[] strSplit = codes.split("_");
            char[] char1 = Character.toChars(Integer.parseInt(strSplit[0], 16));
            char[] char2 = Character.toChars(Integer.parseInt(strSplit[1], 16));
            char[] charArray = new char[char1.length + char2.length];
            for (int i = 0; i < char1.length; i++) {
                charArray[i] = char1[i];
            }
            for (int i = char1.length; i < charArray.length; i++) {
                charArray[i] = char2[i - char1.length];
            }
            replace = new String(charArray);
        } else {
            char[] charArray = Character.toChars(Integer.parseInt(codes, 16));
            replace = new String(charArray);
        }
        return replace;
    }

    /**
     * 将文本中的[EMOJI-n]标记替换为表情图片
     */
    public static void applyEmojiSpans(Context context, SpannableString spannableString, Pattern patten, int startIndex, int width,
                                       int height) {
        Matcher matcher = patten.matcher(spannableString);
        String group = null;
        Drawable drawable = null;
        while (matcher.find()) {
            group = matcher.group();
            // Matches that start before startIndex are skipped; a startIndex of 0 keeps them all.
            if (matcher.start() < startIndex) {
                continue;
            }
            // The number between the first hyphen and the first closing bracket is 1-based; 0, a
            // negative value or a value past the table size is skipped.
            String option = group.substring(group.indexOf("-") + 1, group.indexOf("]"));
            int index = Integer.parseInt(option);
            if (index <= 0 || index > EmojiEncoder.emojiCodes.length) {
                continue;
            }
            String emojiCode = EmojiEncoder.emojiCodes[index - 1];
            // The table entry is split on each literal backslash followed by u. The first piece is
            // a prefix when it starts with #, a decimal code when it starts with a digit, and
            // nothing when empty; each later piece is a hexadecimal code. An entry made of the
            // separator and then 2601 splits into an empty piece and 2601, giving no prefix and
            // the code 0x2601.
            String[] strCodes = emojiCode.split("\\\\u");
            int[] codes = null;
            String decodeStr = "";
            List<Integer> codeIteger = new ArrayList<Integer>();

            for (int i = 0; i < strCodes.length; i++) {
                String code = strCodes[i];
                if (i == 0) {
                    if (TextUtils.isEmpty(code)) {
                        decodeStr = "";
                    } else if (code.startsWith("#")) {
                        decodeStr = code;
                    } else if (code.matches("[0-9](.*?)")) {
                        codeIteger.add(Integer.parseInt(code));
                        decodeStr = "";
                    }
                } else {
                    codeIteger.add(Integer.valueOf(code, 16));
                }
            }

            codes = new int[codeIteger.size()];
            for (int i = 0; i < codeIteger.size(); i++) {
                codes[i] = codeIteger.get(i);
            }
            // The prefix and codes are encoded to indexes and decoded to a resource name; an empty
            // name or a missing drawable leaves the tag as plain text.
            List<Integer> encodeIndexs = EmojiEncoder.getInstance(context).encode(decodeStr, codes);
            String decode = EmojiEncoder.getInstance(context).decode(encodeIndexs);
            if (!TextUtils.isEmpty(decode)) {
                int id = context.getResources().getIdentifier("emoji_" + decode, "drawable", context.getPackageName());
                if (id != 0) {
                    drawable = context.getResources().getDrawable(id);
                    // The bounds use the scaled size passed in, and the span covers exactly the
                    // characters of the tag.
                    drawable.setBounds(0, 0, width, height);
                    ImageSpan span = new ImageSpan(drawable);
                    int spanEnd = matcher.start() + group.length();
                    spannableString.setSpan(span, matcher.start(), spanEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

}
