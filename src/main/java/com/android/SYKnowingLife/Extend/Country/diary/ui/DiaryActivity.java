package com.android.SYKnowingLife.Extend.Country.diary.ui;

import com.android.SYKnowingLife.Extend.Country.ui.CommonWebViewActivity;

/**
 * Stands for the performance diary module (menu code JXKH), an H5 page given in PageUrl (extra type), a part of the larger program that is not in this repository: the common H5
 * container.
 */
public class DiaryActivity extends CommonWebViewActivity {
}
