package ce.salesmanage.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import ce.salesmanage.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the smiley codes [bq_1] to [bq_8] of a record's text as the pictures bq_1 to bq_8. The
 * codes stay in the text under the pictures, so getText().toString() gives them back for sending.
 */
public class SmileyParser {

	private static final int[] SMILEYS = { R.drawable.bq_1, R.drawable.bq_2, R.drawable.bq_3,
			R.drawable.bq_4, R.drawable.bq_5, R.drawable.bq_6, R.drawable.bq_7, R.drawable.bq_8 };
	/**
	 * Only digits 1 to 8 match, so the array index below stays in range; any other code stays
	 * plain text.
	 */
	private static final Pattern CODE = Pattern.compile("\\[bq_([1-8])\\]");

	private Context mContext;

	/** The context is only kept here; resources are read in replace, once it is attached. */
	public SmileyParser(Context context) {
		mContext = context;
	}

	public CharSequence replace(CharSequence text) {
		// A copy of the text; any spans already on it carry over.
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// 22 dp in pixels, e.g. 66 px at density 3.0.
		int size = (int) (22 * mContext.getResources().getDisplayMetrics().density);
		Matcher matcher = CODE.matcher(text);
		while (matcher.find()) {
			Drawable drawable = mContext.getResources().getDrawable(SMILEYS[Integer.parseInt(matcher.group(1)) - 1]);
			drawable.setBounds(0, 0, size, size);
			// Exclusive at both ends, so text typed beside a smiley does not join its picture.
			builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
}
