package com.galtedex.uyudao.widget.emotion;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galtedex.uyudao.helper.BaseApplicasion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView that shows the emoticon codes of BaseApplicasion (both sets) as their images, sized to
 * the text. Other spans of the text are kept. The delete key entry of the emoticon pages is not a
 * code that appears in text, so its name stays plain text.
 */
public class EmoticonsTextView extends TextView {

    private static final String DELETE_KEY = "删除";

    private Pattern pattern;

    public EmoticonsTextView(Context context) {
        super(context);
    }

    public EmoticonsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonsTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView's constructor calls this before this class's fields are set up.
        if (TextUtils.isEmpty(text)) {
            super.setText(text, type);
        } else {
            super.setText(replace(text), type);
        }
    }

    /** One alternation of all codes, longest first so a code never loses to its own prefix. */
    private Pattern buildPattern() {
        List<String> codes = new ArrayList<String>();
        if (BaseApplicasion.mEmoticons != null) {
            codes.addAll(BaseApplicasion.mEmoticons);
        }
        if (BaseApplicasion.mEmoticons_d != null) {
            codes.addAll(BaseApplicasion.mEmoticons_d);
        }
        // Every page has its own delete key entry.
        codes.removeAll(Collections.singleton(DELETE_KEY));
        if (codes.isEmpty()) {
            return null;
        }
        Collections.sort(codes, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return b.length() - a.length();
            }
        });
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < codes.size(); i++) {
            if (i > 0) {
                sb.append('|');
            }
            sb.append(Pattern.quote(codes.get(i)));
        }
        sb.append(')');
        return Pattern.compile(sb.toString());
    }

    private Integer drawableId(String code) {
        Map<String, Integer> ids = BaseApplicasion.mEmoticonsId;
        if (ids != null && ids.containsKey(code)) {
            return ids.get(code);
        }
        ids = BaseApplicasion.mEmoticonsId_d;
        return ids != null ? ids.get(code) : null;
    }

    private CharSequence replace(CharSequence text) {
        if (pattern == null) {
            pattern = buildPattern();
            if (pattern == null) {
                return text;
            }
        }
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        int size = (int) Math.ceil((fm.descent - fm.ascent) * 1.2f);
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // Text set again (as append does) already carries the images.
            if (sb.getSpans(matcher.start(), matcher.end(), ImageSpan.class).length > 0) {
                continue;
            }
            Integer id = drawableId(matcher.group());
            if (id == null || id == 0) {
                continue;
            }
            Drawable drawable = getResources().getDrawable(id);
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            sb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }
}
