package cn.galvizo.ctrl;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Article body text (format_textview). setFormatText takes the article as HTML or as plain text
 * with line breaks; plain paragraphs are indented by two full-width spaces.
 */
public class FormatTextView extends TextView {

	public FormatTextView(Context context) {
		super(context);
	}

	public FormatTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the article text, formatted. */
	public void setFormatText(String text) {
		if (text == null) {
			setText("");
			return;
		}
		if (text.indexOf('<') >= 0 && text.indexOf('>') > text.indexOf('<')) {
			setText(Html.fromHtml(text));
			return;
		}
		String[] lines = text.replace("\r\n", "\n").replace('\r', '\n').split("\n");
		StringBuilder sb = new StringBuilder();
		for (String line : lines) {
			String para = line.trim();
			if (para.length() == 0)
				continue;
			if (sb.length() > 0)
				sb.append("\n");
			sb.append("\u3000\u3000").append(para);
		}
		setText(sb.toString());
	}
}
