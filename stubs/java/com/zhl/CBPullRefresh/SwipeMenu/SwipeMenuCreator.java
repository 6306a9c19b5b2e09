// Stand-in for SwipeMenuCreator of the CBPullRefresh library (com.zhl, not served by Maven
// Central): fills the swipe menu of each row (once per row view).
package com.zhl.CBPullRefresh.SwipeMenu;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
