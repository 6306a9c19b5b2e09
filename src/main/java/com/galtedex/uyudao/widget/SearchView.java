/*
 * Wraps an EditText with one text watcher, added by every constructor, that forwards each finished
 * edit to a single listener set later, so the listener may be set or replaced at any time after
 * creation.
 */
package com.galtedex.uyudao.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Search input. Each edit is reported to the listener set with setSearchList: the current text
 * through OnTextChaged, or OnNullText once the field is empty.
 */
public class SearchView extends EditText {

    private OnSearchEditTextChageLensenter searchListener;

    public SearchView(Context context) {
        super(context);
        init();
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // With no listener yet, edits are ignored; text set from code also reaches this
                // watcher.
                if (searchListener == null) {
                    return;
                }
                // An empty field calls only OnNullText, so OnTextChaged never receives an empty
                // string.
                if (TextUtils.isEmpty(s)) {
                    searchListener.OnNullText();
                } else {
                    searchListener.OnTextChaged(s.toString());
                }
            }
        });
    }

    public void setSearchList(OnSearchEditTextChageLensenter listener) {
        this.searchListener = listener;
    }
}
