package com.galtedex.uyudao.widget.pulltorefresh;

import android.view.View;

/**
 * Interface to allow PullToRefreshBase to transparent set the Empty View and
 * control when it is shown, but only allowing AdapterView subclasses to return
 * the View.
 * 
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls the AdapterView's setEmptyView() method with the newEmptyView. Note
	 * this this also might include removing the View from it's parent.
	 * 
	 * @param newEmptyView - New Empty View to add to AdapterView
	 */
	public void setEmptyViewInternal(View newEmptyView);

	/**
	 * This should be a public method called setEmptyView on the AdapterView
	 * instance.
	 * 
	 * @param newEmptyView - New Empty View to add to AdapterView
	 */
	public void setEmptyView(View newEmptyView);
}
