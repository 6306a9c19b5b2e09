/*
 * Two-method listener: OnTextChaged receives a text string, and OnNullText takes no arguments.
 */
package com.galtedex.uyudao.widget;

public interface OnSearchEditTextChageLensenter {

    public void OnTextChaged(String text);

    public void OnNullText();

}
