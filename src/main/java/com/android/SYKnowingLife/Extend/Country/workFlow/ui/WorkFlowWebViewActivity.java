package com.android.SYKnowingLife.Extend.Country.workFlow.ui;

import com.android.SYKnowingLife.Extend.Country.ui.CommonWebViewActivity;

/**
 * Stands for the work flow module (menu code GZLC), an H5 page given in PageUrl, a part of the larger program that is not in this repository: the common H5
 * container.
 */
public class WorkFlowWebViewActivity extends CommonWebViewActivity {
}
