package com.galtedex.uyudao.widget.emotion;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galtedex.uyudao.entity.Emotionbean;
import com.galtedex.uyudao.helper.BaseApplicasion;
import com.galtedex.uyudao.ui.adapter.EmoteAdapter;

import java.util.List;

/**
 * One page of the emoticon keyboard: a grid of the page's emoticons (type 1001 or 1002, page
 * given by the Emotionbean's tag). A tap puts the emoticon's code into the edit field at the
 * cursor; the delete key removes the code or character before the cursor.
 */
public class EmoteInputView extends GridView implements AdapterView.OnItemClickListener {

    private static final String DELETE_KEY = "删除";
    private static final int COLUMNS = 8;

    private EmoticonsEditText editText;
    private int type;

    public EmoteInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public EmoteInputView(Context context, EmoticonsEditText editText, Emotionbean bean, int type) {
        super(context);
        this.editText = editText;
        this.type = type;
        setup();
        setAdapter(new EmoteAdapter(context, bean, type));
    }

    private void setup() {
        setNumColumns(COLUMNS);
        setGravity(Gravity.CENTER);
        setStretchMode(STRETCH_COLUMN_WIDTH);
        setVerticalSpacing((int) (10 * getResources().getDisplayMetrics().density));
        setSelector(android.R.color.transparent);
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (editText == null) {
            return;
        }
        String code = (String) getAdapter().getItem(position);
        if (DELETE_KEY.equals(code)) {
            deleteBeforeCursor();
        } else {
            insertAtCursor(code);
        }
    }

    /**
     * The field turns codes into images only when its whole text is set, so the new text is set
     * anew rather than inserted.
     */
    private void insertAtCursor(String code) {
        String text = editText.getText().toString();
        int start = editText.getSelectionStart();
        if (start < 0 || start > text.length()) {
            start = text.length();
        }
        editText.setText(text.substring(0, start) + code + text.substring(start));
        editText.setSelection(start + code.length());
    }

    /** Removes the whole emoticon code ending at the cursor, or else one character. */
    private void deleteBeforeCursor() {
        Editable text = editText.getText();
        int end = editText.getSelectionStart();
        if (end <= 0) {
            return;
        }
        String before = text.subSequence(0, end).toString();
        int length = 1;
        List<String> codes = type == 1002 ? BaseApplicasion.mEmoticons_d : BaseApplicasion.mEmoticons;
        if (codes != null) {
            for (String code : codes) {
                if (!DELETE_KEY.equals(code) && before.endsWith(code) && code.length() > length) {
                    length = code.length();
                }
            }
        }
        text.delete(end - length, end);
    }
}
