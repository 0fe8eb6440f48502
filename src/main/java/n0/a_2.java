/*
 * Fills an EditorInfo with the text around the cursor and the selection inside it, for an input
 * method. On API 30 and up, d and e hand the text to the platform's setInitialSurroundingSubText.
 * Below that, d makes the selection relative to the given text. It then stores nothing for
 * password fields or out-of-range selections, stores the text as is up to 2048 chars, or lets g
 * cut a 2048-char window around the selection without splitting surrogate pairs. f writes the
 * result into extras under fixed keys.
 */
package n0;

import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import androidx.core.util.Preconditions;

public abstract class a_2 {
	public static final String[] a = new String[0];

	// Mode 0 checks for a low surrogate, mode 1 for a high surrogate.
	public static boolean a(CharSequence fullText, int pos, int mode) {
		switch(mode) {
			case 0:
				return Character.isLowSurrogate(fullText.charAt(pos));
			case 1:
				return Character.isHighSurrogate(fullText.charAt(pos));
			default:
				return false;
		}
	}

	// True for the password variations of the text and number input classes.
	public static boolean b(int inputType) {
		// 4095 keeps the input class and variation bits and drops the flag bits, so a multi-line
		// password field still matches; for example, 129 is the text class 1 plus the password
		// variation 128.
		int variation = inputType & 4095;
		return variation == 129 || variation == 225 || variation == 18;
	}

	public static void c(EditorInfo editorInfo, String[] types) {
		editorInfo.contentMimeTypes = types;
	}

	public static void d(EditorInfo editorInfo, CharSequence surroundingText, int offset) {
		Preconditions.checkNotNull(surroundingText);
		// The platform method does its own trimming and password handling, so the fallback below
		// runs only on older releases.
		if (Build.VERSION.SDK_INT >= 30) {
			a_3.a(editorInfo, surroundingText, offset);
		} else {
			int selStart = editorInfo.initialSelStart;
			int selEnd = editorInfo.initialSelEnd;
			// offset is where surroundingText starts in the editor's text, and the smaller end
			// becomes the start; with initialSelStart 10, initialSelEnd 5 and offset 3, the result
			// is 2 to 7.
			int composingStart = selStart > selEnd ? selEnd - offset : selStart - offset;
			int composingEnd = selStart > selEnd ? selStart - offset : selEnd - offset;
			int textLength = surroundingText.length();
			// A negative offset or a selection reaching outside the text stores a null text with
			// selection 0 to 0 instead of throwing later in subSequence.
			if (!(offset < 0 || composingStart < 0 || composingEnd > textLength)) {
				// Password fields never get their text copied into extras, whatever their length.
				if (b(editorInfo.inputType)) {
					f(editorInfo, (CharSequence)null, 0, 0);
				} else if (textLength <= 2048) {
					f(editorInfo, surroundingText, composingStart, composingEnd);
				} else {
					g(editorInfo, surroundingText, composingStart, composingEnd);
				}

			} else {
				f(editorInfo, (CharSequence)null, 0, 0);
			}
		}
	}

	/**
	 * Treats the given text as starting at the editor's first character.
	 */
	public static void e(EditorInfo editorInfo, CharSequence surroundingText) {
		if (Build.VERSION.SDK_INT >= 30) {
			a_3.a(editorInfo, surroundingText, 0);
		} else {
			d(editorInfo, surroundingText, 0);
		}

	}

	// Stores the surrounding text and the selection bounds in the extras bundle.
	public static void f(EditorInfo editorInfo, CharSequence surroundingText, int composingStart, int composingEnd) {
		// extras may be null on a fresh EditorInfo; it is created here so that the puts below
		// cannot fail.
		if (editorInfo.extras == null) {
			editorInfo.extras = new Bundle();
		}

		// SpannableStringBuilder copies the chars and spans, so later edits to the caller's text
		// do not change what is stored.
		SpannableStringBuilder surroundingTextCopy = surroundingText != null ? new SpannableStringBuilder(surroundingText) : null;
		editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", surroundingTextCopy);
		editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", composingStart);
		editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", composingEnd);
	}

	// Cuts the text around the selection down to 2048 chars; a selection longer than 1024 chars is left out.
	public static void g(EditorInfo editorInfo, CharSequence surroundingText, int initialSelStart, int initialSelEnd) {
		// A selection longer than 1024 chars is dropped from the window, which leaves all 2048
		// chars for the text on either side.
		int selectedTextLen = initialSelEnd - initialSelStart;
		if (selectedTextLen > 1024) {
			selectedTextLen = 0;
		}

		int rightLength = surroundingText.length() - initialSelEnd;
		int leftLength = 2048 - selectedTextLen;
		// The left side may take up to 80% of the budget, and the right side gets the rest. With
		// length 5000 and selection 3000 to 3010: leftLength 2038, right 2038 - 1630 = 408, left
		// min(3000, 1630) = 1630, start 1370, so 1630 + 10 + 408 = 2048.
		int rightOffset = Math.min(rightLength, leftLength - Math.min(initialSelStart, (int)((double)leftLength * 0.8D)));
		int leftOffset = Math.min(initialSelStart, leftLength - rightOffset);
		int leftStartIndex = initialSelStart - leftOffset;
		// A window starting on a low surrogate would cut a pair in half, so the start moves one
		// char right and the left part shrinks by one.
		if (a(surroundingText, leftStartIndex, 0)) {
			++leftStartIndex;
			--leftOffset;
		}

		// If the last char kept is a high surrogate, its low half lies outside the window, so it
		// is dropped.
		if (a(surroundingText, initialSelEnd + rightOffset - 1, 1)) {
			--rightOffset;
		}

		int truncatedTextLength = leftOffset + selectedTextLen + rightOffset;
		// A dropped selection joins the left and right parts around it, and the stored selection
		// collapses to the point leftOffset. Otherwise one contiguous slice holds left, selection
		// and right.
		CharSequence truncatedTextCopy = selectedTextLen != initialSelEnd - initialSelStart ? TextUtils.concat(new CharSequence[]{surroundingText.subSequence(leftStartIndex, leftStartIndex + leftOffset), surroundingText.subSequence(initialSelEnd, initialSelEnd + rightOffset)}) : surroundingText.subSequence(leftStartIndex, leftStartIndex + truncatedTextLength);
		f(editorInfo, truncatedTextCopy, leftOffset, leftOffset + selectedTextLen);
	}

	public abstract static class a_3 {
		/**
		 * Called only after d and e have checked for API 30, the release where
		 * setInitialSurroundingSubText first exists.
		 */
		public static void a(EditorInfo editorInfo, CharSequence surroundingText, int offset) {
			editorInfo.setInitialSurroundingSubText(surroundingText, offset);
		}
	}
}
