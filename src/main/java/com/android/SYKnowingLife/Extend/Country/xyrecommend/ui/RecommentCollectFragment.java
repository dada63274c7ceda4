package com.android.SYKnowingLife.Extend.Country.xyrecommend.ui;

/**
 * 收藏栏目：我关注的乡游推荐（RecommentMainActiviy1 第三个栏目），收到 "RecommentMy.refresh" 时刷新
 */
public class RecommentCollectFragment extends RecommentMyFragment {
}
