/*
 * Checks the emoji path under Robolectric. EmojiEncoder turns a typed emoji into a text marker for
 * sending, and EmojiHelper turns known markers back into image spans. EmoticonSpans turns a
 * bracketed emoticon tag into a picture only when the tag is the whole string.
 */
package com.galravia.android.meet.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.galravia.android.meet.ui.EmojiEditText;
import com.galravia.android.meet.util.EmoticonSpans;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojiTextTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void typedEmojiIsSentAsMarkerAndShownAsPicture() {
		String sent = EmojiEncoder.getInstance(context).encode("好\uD83D\uDE04!");
		assertEquals("好[EMOJI-1]!", sent);

		// The unknown marker gets no span, so exactly one span covers [EMOJI-1]: from index 1,
		// after the leading character, to 1 plus the marker's nine characters. With 20 by 20 asked
		// for, the drawable is 24 wide.
		SpannableString shown = EmojiHelper.createEmojiText(context, sent + " [EMOJI-99]", 20, 20);
		ImageSpan[] spans = shown.getSpans(0, shown.length(), ImageSpan.class);
		assertEquals(1, spans.length);
		assertEquals(1, shown.getSpanStart(spans[0]));
		assertEquals(1 + "[EMOJI-1]".length(), shown.getSpanEnd(spans[0]));
		assertEquals(24, spans[0].getDrawable().getBounds().width());

		// the edit box holding it is cleared with null
		EmojiEditText box = new EmojiEditText(context);
		box.setText(sent);
		box.setText(null);
		assertEquals("", box.getText().toString());
	}

	@Test
	public void emoticonTagBecomesPictureOnlyWhenWhole() {
		SpannableString span = EmoticonSpans.getEmoticonSpan(context, "[高兴]");
		ImageSpan[] spans = span.getSpans(0, span.length(), ImageSpan.class);
		assertEquals(1, spans.length);
		assertEquals(span.length(), span.getSpanEnd(spans[0]));
		// One trailing character after the tag makes getEmoticonSpan return null.
		assertNull(EmoticonSpans.getEmoticonSpan(context, "[高兴]!"));
	}
}
