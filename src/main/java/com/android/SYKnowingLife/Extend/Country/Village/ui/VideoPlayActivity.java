package com.android.SYKnowingLife.Extend.Country.Village.ui;

import com.android.SYKnowingLife.Extend.Country.ui.CommonWebViewActivity;

/**
 * Stands for the village video player, a part of the larger program that is not in this
 * repository: it only shows the video page given as "PageUrl".
 */
public class VideoPlayActivity extends CommonWebViewActivity {
}
