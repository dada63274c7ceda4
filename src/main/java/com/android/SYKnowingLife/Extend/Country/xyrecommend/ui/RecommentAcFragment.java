package com.android.SYKnowingLife.Extend.Country.xyrecommend.ui;

/**
 * 乡游栏目：按关键字和标签搜索乡游推荐（RecommentMainActiviy1 第二个栏目，点击栏目时发送的 "StartSearch"
 * 和选中标签时发送的 "recommend.refresh" 由 RecommentSearchFragment 接收）
 */
public class RecommentAcFragment extends RecommentSearchFragment {
}
