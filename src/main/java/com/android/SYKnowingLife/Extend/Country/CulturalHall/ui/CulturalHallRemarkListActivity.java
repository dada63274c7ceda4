/*
 * Shows the comment list for one item in a local HTML page inside a WebView, and lets the user
 * post a new comment or reply to one. Launch extras supply the item id, the header fields and the
 * isFromScenery mode, which picks the HTML asset and the endpoints used for listing and posting.
 * When the page finishes loading, the activity requests the list. onSuccess and onFailed receive
 * the network results and pass list or post outcomes to a main-looper Handler, which pushes data
 * into the page through javascript: URLs. The page calls back through the "noticejs" bridge to
 * load more or to open a reply, and replyNrID, lastGetTime and isCommented are shared between
 * those callbacks, submitComment and the result handlers.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Views.CommentEmojiView;
import com.android.SYKnowingLife.Base.WebView.iWebViewCallBack;
import com.android.SYKnowingLife.Core.Utils.JsonUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.MciScencryRemark;
import com.android.SYKnowingLife.Extend.Country.xyrecommend.WebEntity.RecommendWEbParam;
import com.android.SYKnowingLife.Extend.Media.WebEntity.MciMediaNoticeRemark;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.android.SYKnowingLife.Extend.User.ui.mvp.AddScorePresenter;
import com.android.SYKnowingLife.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 文化馆评论列表
 *
 */
public class CulturalHallRemarkListActivity extends BaseActivity
        implements AdapterView.OnItemClickListener {
    /**
     * Sent as the page size of each list request. A batch of exactly this size makes the page
     * receive loading(true), so it may ask for more.
     */
    private static final int LIST_LIMIT = 999;
    private LinearLayout functionBar;
    private LinearLayout commentInputBar;
    private ImageView emptyiv;
    EditText etComment;
    private boolean isMyComments=false;
    private CommentEmojiView commentEmojiView;
	private WebView wvComment;
    private View view;
    
	/**
	 * Header object that String.format fills in this order: title, publish time, source, count.
	 * Each value sits inside double quotes, so text values go through escapeJs first.
	 */
	private String  topTitle="{FTitle:\"%s\",FPubTime:\"%s\",FContentFrom:\"%s\",FRemarkCount:\"%s\"}";
    private String FPubTime;
	private String FContentFrom;
	private String title;
	/**
	 * Paging cursor; null means the first page. It is set from the FTime of the last item of each
	 * fetched batch and reset to null after a successful post, so the next fetch starts over.
	 */
	private String lastGetTime;
	/**
	 * Id of the remark being replied to. The page's commentreply callback sets it, tapping the
	 * write field clears it, and submitComment sends it as the reply target.
	 */
	private String replyNrID;
	private boolean hasComment = false;
	/**
	 * 1 loads the scenery HTML and posts to the scenery endpoint. 2 uses the tour endpoints for
	 * both list and post. Any other value uses the default asset and endpoints.
	 */
	private int isFromScenery = 0;
	private String noticeID;

	private int FRemarkCount;

    public CulturalHallRemarkListActivity(){
        super();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Must run before initView, because initWebView reads isFromScenery to choose the asset,
    	// and the fetch triggered by page load uses noticeID.
    	initData();
    	view = loadContentView(R.layout.info_comments_layout);
    	initView(view);

    	initTitleBar();
    }
    private void initTitleBar() {



    	this.setContentLayoutVisible(true);
    	this.showTitleBar(true, true, false);
    	this.setTitleBarText("", "全部评论","");
    	this.setTitleBarVisible(true);
    	this.setProgressBarVisible(false);
    	this.setLeftBackgroundResource(R.drawable.btn_bar_back);
    	this.setRightBackgroundResource(R.drawable.btn_bar_more);


    }
    private void initView(View view) {
    	wvComment = (WebView) view.findViewById(R.id.wv_comment);
    	functionBar = (LinearLayout) view.findViewById(R.id.notice_comment_function_bar);
	 	emptyiv = (ImageView) view.findViewById(R.id.empty_iv);

    	ImageView imgBack = (ImageView)view.findViewById(R.id.notice_comment_img_back);
    	imgBack.setOnClickListener(this);
    	
    	etComment = (EditText)view.findViewById(R.id.notice_comment_rdt_write_comment);
    	// Not focusable, so a tap only fires onClick, which swaps the function bar for the emoji
    	// input bar instead of typing into this field.
    	etComment.setFocusable(false);
    	etComment.setOnClickListener(this);
    	
    	commentInputBar = (LinearLayout)view.findViewById(R.id.notice_comment_ll_add_comment_rank);
    	
    	commentEmojiView = (CommentEmojiView) view.findViewById(R.id.commentEmojiView);
		// When the emoji input loses focus, the bars switch back so the function bar shows again.
		commentEmojiView.setOnFocusChangeListener(new View.OnFocusChangeListener() {  
		    @Override  
		    public void onFocusChange(View v, boolean hasFocus) {  
		        if (!hasFocus) {
	                commentInputBar.setVisibility(View.GONE);
	                functionBar.setVisibility(View.VISIBLE);
		        }  
		    }  
		});  
		commentEmojiView.setOnCommentFooterLinstener( new CommentEmojiView.CommentFooterLinstener() {
	            @Override
	            public void OnInEditMode() {
	            }
	            @Override
	            public void OnEmojiDelRequest() {
	            }
	            @Override
	            public void OnComment(String str, boolean checked) {
	                submitComment(str, checked);
	            }
	    });
    	
		initWebView();
    }

    private void initData() {
    	// The publish time keeps only the text before its first space, so "12 34" becomes "12". An
    	// empty or missing uname becomes four spaces. A uid extra equal to the logged-in user's
    	// FUID sets isMyComments, which blocks posting in submitComment.
    	FRemarkCount = getIntent().getIntExtra("FRemarkCount", 0);
        isMyComments = getIntent().getBooleanExtra("isMy", false);
        isFromScenery = getIntent().getIntExtra("isFromScenery", 0);
    	title = getIntent().getStringExtra("title");
        FPubTime = getIntent().getStringExtra("pubtime");
        if (!StringUtils.isEmpty(FPubTime)) {
            int i = FPubTime.indexOf(" ");
            if (i >= 0) {
                FPubTime = FPubTime.substring(0, i);
            }
        }
    	FContentFrom = getIntent().getStringExtra("uname");
        if (FContentFrom == null || FContentFrom.isEmpty()) {
            FContentFrom ="    ";
        }
        String FUID = getIntent().getStringExtra("uid");
        if (FUID != null && FUID.equals(UserUtil.getFUID())) {
            isMyComments = true;
        }
        noticeID = getIntent().getStringExtra("projectID");
    }

    @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
    private void initWebView() {
        WebSettings webSettings = wvComment.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("gb2312");
		// Exposes runJavaScript to page scripts as the object noticejs, through which they call
		// loadedmore, comment and commentreply.
		wvComment.addJavascriptInterface(new runJavaScript(), "noticejs");
		wvComment.setHorizontalScrollBarEnabled(false);
		wvComment.setVerticalScrollBarEnabled(false);

		if (isFromScenery == 1) {
			wvComment.loadUrl("file:///android_asset/notice/scenerycomment.html");
		} else {
			wvComment.loadUrl("file:///android_asset/notice/comment.html");
		}
		WebViewClient wvc = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
                // Runs on every page finish, including the reload after a post, so each load
                // fetches the list from the current cursor.
                getMediaRemark();
			}

		};
		wvComment.setWebViewClient(wvc);
		wvComment.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
   }

	private void getMediaRemark() {
		// Body values follow the key order of paraGetHvRemarkList: item id, page size, cursor. The
		// token is read from shared preferences under "Token", with an empty default.
		Object[] values = {noticeID, LIST_LIMIT, lastGetTime};
		String url;
		if (isFromScenery == 2) {
			url = RequestHelper.appendNewApiUrl("Public/GetHvTourRemarkList");
		} else {
			url = RequestHelper.appendNewApiUrl("Public/GetHvRemarkList");
		}
		String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
		String postBody = RequestHelper.getJsonParamByObject(RecommendWEbParam.paraGetHvRemarkList, values);
		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<>(url, postBody, authorization,
				MciResult.class, mWebService, mWebService);
		if (isFromScenery == 2) {
			// The action name equals the endpoint path, because onSuccess matches mTag against
			// these exact strings to pick the list branch.
			mRequest.setActionName("Public/GetHvTourRemarkList");
		} else {
			mRequest.setActionName("Public/GetHvRemarkList");
		}
		mRequest.doRequest();
	}

	/**
	 * Handler message codes. onSuccess sends the literal 0, which is getCommentFailed.
	 */
	private final int getCommentSuccess = 1;
	private final int getCommentFailed = 0;
	private final int postCommentSuccess = 2;
	private final int postCommentFailed = 3;

	/**
	 * True from sending a post until its result arrives in onSuccess or onFailed, so repeated
	 * sends return early in submitComment.
	 */
	private boolean isCommented;

	/**
	 * 消息处理
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case getCommentSuccess:
					List<MciMediaNoticeRemark> listmci = (List<MciMediaNoticeRemark>) msg.obj;
					if (listmci != null && listmci.size() != 0) {
						emptyiv.setVisibility(View.GONE);
						wvComment.setVisibility(View.VISIBLE);
						String jsTitle = escapeJs(title);
						// initComment_new receives the list as JSON, two flags and the filled
						// header object. The count is appended as text.
						wvComment.loadUrl("javascript:initComment_new("+ JsonUtil.toJson(listmci)+",true,false,"+
								String.format(topTitle, (jsTitle), escapeJs(FPubTime),escapeJs(FContentFrom),FRemarkCount + "")+")");

						// Only a full batch reports more to load: 999 items gives loading(true),
						// 998 gives loading(false).
						wvComment.loadUrl("javascript:loading("+(listmci.size() == LIST_LIMIT ? true:false) +")");
						hasComment=true;
					} else {
						// The page is still given an empty list, but the WebView is hidden and the
						// empty image shown.
						wvComment.loadUrl("javascript:initComment_new([],true,true)");
						wvComment.loadUrl("javascript:loading("+(listmci.size() == LIST_LIMIT ? true:false) +")");
						hasComment=false;
						wvComment.setVisibility(View.GONE);
						emptyiv.setVisibility(View.VISIBLE);
					}
					break;
				case getCommentFailed:
					wvComment.loadUrl("javascript:initComment_new([],true,true)");
					wvComment.setVisibility(View.GONE);
					emptyiv.setVisibility(View.VISIBLE);
					break;
				case postCommentSuccess:
					ToastUtils.showMessage("评论成功.");
					// Bumps the local count, clears the input, hides the keyboard and restores the
					// function bar.
					FRemarkCount++;
					commentEmojiView.clearEditText();
					commentInputBar.setVisibility(View.GONE);
					functionBar.setVisibility(View.VISIBLE);
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					lastGetTime=null;
					// If the page already shows comments, reloading it lets onPageFinished
					// refetch. Otherwise the list is fetched directly with the cursor just
					// cleared.
					if (hasComment) {
                        wvComment.reload();
					}else {
                        getMediaRemark();
                    }


					break;
				case postCommentFailed:
					if (msg.obj != null) {
						// Shows the server's message from the MciResult carried in the message.
						MciResult result = (MciResult) msg.obj;
						ToastUtils.showMessage(result.getMsg());
					}
					break;

				default:
					break;
			}
		}
	};

	/**
	 * JavascriptInterface methods are called on a WebView background thread, hence each body is
	 * posted with runOnUiThread.
	 */
	final class runJavaScript extends iWebViewCallBack {

		@JavascriptInterface
		public void loadedmore() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
                    getMediaRemark();

				}
			});

		}

		@JavascriptInterface
		public void comment(String replyNrid, final String uid, String name, String id,
                            final String nid) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!(uid.equals(String.valueOf(UserUtil.getFUID())))) {
						String setNid = nid;
						if (setNid.trim().equals("00000000-0000-0000-0000-000000000000")
								|| setNid.trim().equals("")) {
							String s = noticeID;
						}
					}
				}
			});
		}

		@JavascriptInterface
		public void linkNoticeById(String FNoticeID) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}

		@JavascriptInterface
		public void commentreply(final String FNewsRemarkID,final  String uid,
                                 final String name, String date, String nid) {
			// replyNrID is assigned on the bridge thread before the UI work runs. Replying to
			// one's own remark is refused with a toast. Otherwise the input bar opens with the
			// URL-decoded name in its hint.
			replyNrID = FNewsRemarkID;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (uid.equals(String.valueOf(UserUtil.getFUID()))) {
						ToastUtils.showMessage("不能对自己进行回复");
					}else {
						functionBar.setVisibility(View.GONE);
						commentInputBar.setVisibility(View.VISIBLE);
						commentEmojiView.setHint("回复：" + Uri.decode(name));
						commentEmojiView.requestFocusEditText(true);
					}



				}
			});
		}
	}


	/**
	 * Escapes backslashes before quotes so the added backslashes are not doubled again, e.g. a"b
	 * becomes a\"b. Null is passed through, and String.format then writes the text null.
	 */
	private static String escapeJs(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private String content ;
	/**
	 * The checks run in this order: login, blank text, fewer than 2 characters once emoji
	 * placeholders are removed, own article, over 200 characters of raw content with placeholders
	 * counted, then a post already pending. For example, "{:123:}a" leaves "a", which is rejected.
	 */
	private void submitComment(String content, boolean isFHost) {
		if  (!UserUtil.getInstance().isLogin()){
			KLApplication.getInstance_2().pleaseLogin(this);
			return;
		}

		if (content.trim().isEmpty()) {
			ToastUtils.showMessage("内容不能为空！");
			return;
		}
		// strip emoji placeholders like {:123:} before counting characters
		String rsshColor = "\\{:\\d{3}:\\}";
		String s = content.replaceAll(rsshColor,"");
		if (s.trim().isEmpty() || s.trim().length()<2) {
			ToastUtils.showMessage("请输入至少2个文字");
			return;
		}
		if (isMyComments) {
			ToastUtils.showMessage("不能评论自己的文章");
			return;
		}else if (content.length()>200){
			ToastUtils.showMessage("限200字以内！");
			return;
		}else if (isCommented){
			return;
		}
		// Set before any request is built, so a second send is ignored until the post result
		// clears it.
		isCommented=true;
		StringBuffer sb= new StringBuffer();
		int end = -1;
		for (int i = 0; i < content.length(); i++) {
			if (end == -1||end == i) {
				end = -1;
				if (content.charAt(i) == '/') {
					continue;
				} else {
					sb.append(content.charAt(i));
				}

			}
		}

		// Order follows the paraPostHvRemark keys: item id, reply target (null for a top-level
		// comment), raw content, and the isFHost flag passed from the emoji view.
		Object[] paramValues = {
				noticeID,
				replyNrID == null? null :replyNrID,
				content,
				isFHost
		};

		if (isFromScenery == 2) {
			// Kept so that onSuccess can include the posted text in the remarksuccess broadcast.
			this.content = content;
			String postURL = RequestHelper.appendNewApiUrl("Public/PostHvTourRemark");
			String szToken = SharedPreferencesUtil.getStringValueByKey("Token", "");
			String szPostBody = RequestHelper.getJsonParamByObject(RecommendWEbParam.paraPostHvRemark, paramValues);
			NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<>(postURL, szPostBody, szToken, MciResult.class, mWebService, mWebService);
			mRequest.setActionName("Public/PostHvTourRemark");
			mRequest.doRequest();
		} else if (isFromScenery == 1) {
			this.content = content;
			String postURL = RequestHelper.appendNewApiUrl("Public/PostHvSceneryRemark");
			String szToken = SharedPreferencesUtil.getStringValueByKey("Token", "");
			String szPostBody = RequestHelper.getJsonParamByObject(RecommendWEbParam.paraPostHvRemark, paramValues);
			NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<>(postURL, szPostBody, szToken, MciResult.class, mWebService, mWebService);
			mRequest.setActionName("Public/PostHvSceneryRemark");
			mRequest.doRequest();
		} else {
			// The default mode posts through the application helper under the action
			// "PostHvRemark", which onSuccess and onFailed match.
			KLApplication.getInstance_2().doRequest(this, "PostHvRemark", RecommendWEbParam.paraPostHvRemark,
					paramValues, mWebService, mWebService);
		}

		// This progress dialog is dismissed by onSuccess or onFailed for the post tags.
		showDialogByStr("正在提交评论，请稍后...");
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		// Two branches: list tags hand a typed list to the handler, and post tags finish the post
		// flow.
		if (mTag.toString().equals("Public/GetHvRemarkList") || mTag.toString().equals("Public/GetHvTourRemarkList")) {
			Type zipType = new TypeToken<List<MciMediaNoticeRemark>>() {
			}.getType();
			if (response.getContent() != null) {
				// Converts the response content into the given type, and the result is then read
				// back from getContent.
				RequestHelper.pharseZipResult(response, zipType);

				List<MciMediaNoticeRemark> list = (List<MciMediaNoticeRemark>) response.getContent();
				// The first page sets the count to the batch size and later pages add to it, e.g.
				// 999 then 5 gives 1004.
				FRemarkCount = lastGetTime == null ? list.size() : FRemarkCount + list.size();
				Message msg = mHandler.obtainMessage();
				msg.what = getCommentSuccess;
				msg.obj = list;
				mHandler.sendMessage(msg);
				// The cursor moves only when the last item carries an FTime. An empty batch leaves
				// it unchanged.
				if (!list.isEmpty() && list.get(list.size()-1).getFTime()!=null) {
					lastGetTime = list.get(list.size()-1).getFTime();
				}
			} else {
				// Null content sends code 0, so the handler shows the empty state.
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}

		} else if (mTag.equals("Public/PostHvTourRemark") || mTag.equals("PostHvRemark") || mTag.equals("Public/PostHvSceneryRemark") || mTag.equals("PostNoticeRemark")) {
			Type zipType = new TypeToken<MciScencryRemark>() {
			}.getType();
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				MciScencryRemark mMciScencryRemark = (MciScencryRemark) response.getContent();
				// In mode 1, a returned remark with order 1, 2 or 3 earns score type 11, 12 or 13.
				// Any other order earns none.
				if (isFromScenery == 1 &&mMciScencryRemark != null) {
					int remarkType = 0;
					if (mMciScencryRemark.getOrder() == 1) {
						remarkType = 11;
					} else if (mMciScencryRemark.getOrder() == 2) {
						remarkType = 12;
					} else if (mMciScencryRemark.getOrder() == 3) {
						remarkType = 13;
					}

					if (remarkType != 0) {
						new AddScorePresenter(mContext).addScore(remarkType, 1);
					}
				}


			}
			ToastUtils.showMessage(this, "评论成功");
			mHandler.sendEmptyMessage(postCommentSuccess);
			// Cleared together with the dialog so a new comment can be sent.
			isCommented=false;
			dimissDialog();

			// Mode 1 also adds score type 16 and sends a local "remarksuccess" broadcast with the
			// item id, the posted content and type 0.
			if (isFromScenery == 1) {
				new AddScorePresenter(mContext).addScore(16, 1);
				Intent remarkIntent = new Intent("remarksuccess");
				remarkIntent.putExtra("id", noticeID);
				remarkIntent.putExtra("content", content);
				remarkIntent.putExtra("type", 0);
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(remarkIntent);
			}
		}

	}

	@Override
	public void onFailed(String mTag, String errResult) {
		// Only the post tags reset isCommented and close the dialog. A list failure only shows the
		// error text when it is non-empty.
		if (mTag.toString().equals("Public/PostHvTourRemark") || mTag.toString().equals("PostHvRemark") || mTag.equals("Public/PostHvSceneryRemark") || mTag.equals("PostNoticeRemark")) {
			isCommented=false;
			dimissDialog();
		}
		if (!StringUtils.isEmpty(errResult)) {
			showToast(errResult);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_comment_img_back:
			this.finish();
			break;
		case R.id.notice_comment_rdt_write_comment:
			functionBar.setVisibility(View.GONE);
			commentInputBar.setVisibility(View.VISIBLE);
			// Clears any reply target so the next post is a top-level comment.
			replyNrID = null;

			commentEmojiView.requestFocusEditText(true);

			InputMethodManager imm =(InputMethodManager)commentEmojiView.getContext().getSystemService  
					(commentEmojiView.getContext().INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		default:
			break;
		}
	}



	@Override
	public void onLeftClick() {
		//回收键盘
		HideInputToken(etComment);
		finish();
	}

	@Override
	public void onMiddleClick() {

	}

	@Override
	public void onRightClick() {

	}
}
