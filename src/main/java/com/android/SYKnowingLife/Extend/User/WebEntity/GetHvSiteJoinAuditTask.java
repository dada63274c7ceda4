package com.android.SYKnowingLife.Extend.User.WebEntity;

import android.os.AsyncTask;

/**
 * The older background task for the join-site review list. JoinSiteVerifyActivity only declares
 * and cancels it; the list comes through KLApplication.doRequest instead.
 */
public abstract class GetHvSiteJoinAuditTask extends AsyncTask<Object, Object, Object> {
}
