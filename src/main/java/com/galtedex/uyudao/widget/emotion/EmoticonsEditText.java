/*
 * Shows emoticon codes inside editable text as inline images. Whenever text is set or changes,
 * replace finds every known emoticon string with a regex and lays a VerticalImageSpan over each
 * match, keeping the underlying characters. The emoticon strings and their drawable ids come from
 * lists and maps on BaseApplicasion, copied once into per-instance caches the first time they are
 * needed. Images are scaled to a square side computed once in init from the default font height.
 * Pasting first runs the clipboard text through the same replacement.
 */
package com.galtedex.uyudao.widget.emotion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.galtedex.uyudao.R;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.util.BitmapUtil;
import com.galtedex.uyudao.util.DensityUtil;
import com.galtedex.uyudao.util.Tools;
import com.galtedex.uyudao.util.VerticalImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonsEditText extends EditText {
    /**
     * Side in pixels of every emoticon image: the default font's line height plus an extra margin
     * chosen by screen width.
     */
    private int baseSize;
    private Map<String, Integer> cacheEmoticonsIds;
    /**
     * Emoticon strings in the order the pattern tries them; when empty, the list is refilled from
     * BaseApplicasion.
     */
    private List<String> cachemEmoticons;
    private int sW;

    public EmoticonsEditText(Context context) {
        super(context);
        init();
    }

    public EmoticonsEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The cast requires the view to be created with an Activity context.
        sW = DensityUtil.getDisplayWidth((Activity)getContext());

        int offset;
        // A display 1440 pixels wide takes the offset 36, and one exactly 1080 wide takes 20,
        // since the test is strictly greater.
        if(sW > 1080) {
            offset = 36;
        }else {
            offset = 20;

        }
        baseSize = getFontHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.font_default)) + DensityUtil.dip2px(getContext(),offset);
    }


    private int getFontHeight(float fontSize)
    {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Line height is the distance from ascent to descent, rounded up so the image is never
        // shorter than the text.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // TextView's constructor can call setText before init runs, so the caches are created here
        // on first use.
        if (cachemEmoticons == null){
            cachemEmoticons = new ArrayList<String>();
        }
        if (cacheEmoticonsIds == null){
            cacheEmoticonsIds = new HashMap<String, Integer>();
        }

        // Empty or null text skips replacement.
        if(!TextUtils.isEmpty(text))
            super.setText(replace(text), type);
        else
            super.setText(text, type);
    }
    private Pattern buildPattern() {

        // At a given position the alternation tries strings in list order, so when two emoticons
        // could match there, the one listed first wins.
        if (cachemEmoticons.isEmpty()) {
            cachemEmoticons.addAll(BaseApplicasion.mEmoticons);
            cachemEmoticons.addAll(BaseApplicasion.mEmoticons_d);
        }
        int mLength = cachemEmoticons.size();
        StringBuilder patternString = new StringBuilder(mLength * 3);
        patternString.append('(');
        for (int i = 0; i < mLength; i++) {
            String s = cachemEmoticons.get(i);
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Swaps the trailing '|' for ')', so ["[a]","[b]"] gives (\Q[a]\E|\Q[b]\E). With an empty
        // list the '(' itself becomes ')', compile throws, and replace returns the text unchanged.
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }

    private CharSequence replace(CharSequence text)
    {
        if (cacheEmoticonsIds.isEmpty()){
            cacheEmoticonsIds.putAll(BaseApplicasion.mEmoticonsId);
            cacheEmoticonsIds.putAll(BaseApplicasion.mEmoticonsId_d);
        }

        SpannableStringBuilder sb;
        try {
            sb = new SpannableStringBuilder(text);
            // The pattern is rebuilt on every call.
            Pattern pattern = buildPattern();
            Matcher matcher = pattern.matcher(text);

            while (matcher.find())
            {
                // A match with no drawable id stays plain text.
                if(cacheEmoticonsIds.containsKey(matcher.group())) {
                    // 取得表情符
                    int id = cacheEmoticonsIds.get(matcher.group());
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
                    // The bitmap is decoded afresh for every match, then scaled to a baseSize
                    // square.
                    bitmap = BitmapUtil.scale(bitmap, baseSize, baseSize);
                    if(bitmap!=null) {
                        ImageSpan span = new VerticalImageSpan(bitmap,ImageSpan.ALIGN_BOTTOM);
                        // The span is exclusive on both ends, so characters typed right beside an
                        // emoticon are not covered by its image.
                        sb.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
            }
        }catch (Exception e){
            // Any failure leaves the text without images.
            return text;
        }

        return sb;
    }

    @Override
    public void setSelection(int index) {
        // With empty text, any requested index becomes 0.
        if (getText().length() == 0){
            super.setSelection(0);
        }else {
            super.setSelection(index);
        }
    }

    @Override
    public void setSelection(int start, int stop) {
        // Ranges whose stop is not greater than start are ignored; other ranges are clamped to the
        // current text length.
        if (stop > start) {
            if (getText().length() == 0) {
                setSelection(0);
            }else if (getText().length() < start){
                super.setSelection(0,getText().length());
            }else if(getText().length() < stop){
                super.setSelection(start, getText().length());
            }else {
                super.setSelection(start, stop);
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(replace(text), start, lengthBefore, lengthAfter);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        //粘贴时先把剪贴板中的表情文字替换为表情图片
        if (id == android.R.id.paste){
            ClipboardManager copy = Tools.getCopy(getContext());
            // The clipboard text is replaced with its emoticon-rendered form before the normal
            // paste runs.
            copy.setText(replace(copy.getText().toString()));
        }
        return super.onTextContextMenuItem(id);
    }
}
