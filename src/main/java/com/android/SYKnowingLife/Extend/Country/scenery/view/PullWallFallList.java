/*
 * Declares only a callback interface for refresh and load-more events.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.view;

/**
 * 瀑布流列表。这里只用到它的刷新/加载更多回调接口, 列表控件本身不在此程序中
 */
public class PullWallFallList {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
