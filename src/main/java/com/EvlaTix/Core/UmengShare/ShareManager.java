/*
 * Stores the app ids and keys for the WEIXIN and QZONE platforms, registers them with the share
 * SDK's PlatformConfig, and posts share actions to SMS, WEIXIN, WEIXIN_CIRCLE, QQ or QZONE.
 * Callers call init() before sharing, and configPlatforms() only warns with a toast when an id or
 * key is still null. postShared() builds one ShareAction for the chosen platform, and every action
 * reports to the same umShareListener. That listener passes a successful result on to the
 * SharedCallBack stored by the most recent postShared() call.
 */
package com.EvlaTix.Core.UmengShare;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Map;

/**
 * 微信、qq、微信朋友圈、qq空间、短信
 */
public class ShareManager {

  /**
   * Held in static fields, so values set through init() on any instance are seen by
   * configPlatforms() on every other instance.
   */
  private static String appId_QZone;
  private static String appKey_QZone;
  private static String appId_WeiXin;
  private static String appSecret_WeiXin;


  private static ShareManager mInstance;

  public static ShareManager getInstance() {
    return mInstance == null ? new ShareManager() : mInstance;
  }

  /**
   * Called only on a successful share result; errors and cancels produce no call.
   */
  public interface SharedCallBack {
    void onSharedComplete();
  }

  /**
   * Must run before any share so that PlatformConfig holds the WEIXIN id and secret and the QZONE
   * id and key; passing a null leaves configPlatforms() showing its warning.
   */
  public void init(String appId_QZone, String appKey_QZone,
                   String appId_WeiXin, String appSecret_WeiXin) {
    this.appId_QZone = appId_QZone;
    this.appKey_QZone = appKey_QZone;

    this.appId_WeiXin = appId_WeiXin;
    this.appSecret_WeiXin = appSecret_WeiXin;
    PlatformConfig.setWeixin(appId_WeiXin, appSecret_WeiXin); //微信
    PlatformConfig.setQQZone(appId_QZone, appKey_QZone);
  }

  /**
   * Checks only for nulls: a toast appears if any of the four values is null, and otherwise the
   * method has no effect.
   */
  public void configPlatforms(Activity activity) {
    if (appId_QZone == null || appKey_QZone == null || appId_WeiXin == null || appSecret_WeiXin == null) {
      Toast.makeText(activity, "you should use init() to set id and key for QZone and WeiXin first", Toast.LENGTH_LONG).show();
    }
  }

  /**
   * The context is cast to Activity in every branch, so it must be an Activity. The callback is
   * stored before any install check, so even a call that returns early replaces the callback of an
   * earlier call. A platform other than the five handled ones does nothing.
   */
  public void postShared(Context context, SHARE_MEDIA platform,
                         String title, String message, String targetUrl, UMImage imageMedia,
                         final SharedCallBack checkBack) {
    sharedCallBack = checkBack;
    UMShareAPI mShareAPI = UMShareAPI.get(context);

    // A missing image is replaced by a default logo image, so the WEIXIN, QQ, circle and zone
    // shares always carry media; the SMS branch does not attach it.
    if (imageMedia == null)
      imageMedia = new UMImage(context, "http://www.company.example/Images/web/top_logo.png");

    // SMS sends only the text and has no install check; a null message is sent as an empty string.
    if (platform == SHARE_MEDIA.SMS) {//定制短信分享功能
      new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SMS)
          .setCallback(umShareListener)
          .withText(message == null ? "" : message)
          .share();
    } else if (platform == SHARE_MEDIA.WEIXIN) {//微信分享(文字，图片，链接)
      // Without the client, a short toast is shown and no share starts, so the callback never
      // fires for this call.
      if (!mShareAPI.isInstall((Activity) context, SHARE_MEDIA.WEIXIN)) {
        Toast.makeText(context, "WeiXin client is not installed", Toast.LENGTH_SHORT).show();
        return;
      }
      new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
          .withTitle(title == null ? "" : title)
          .withMedia(imageMedia)
          .withText(message == null ? "" : message)
          .withTargetUrl(targetUrl == null ? "" : targetUrl)
          .share();
    } else if (platform == SHARE_MEDIA.QQ) {//QQ
      if (!mShareAPI.isInstall((Activity) context, SHARE_MEDIA.QQ)) {
        Toast.makeText(context, "QQ client is not installed", Toast.LENGTH_SHORT).show();
        return;
      }
      new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
          .withText(message == null ? "" : message)
          .withMedia(imageMedia)
          .withTitle(title == null ? "" : title)
          .withTargetUrl(targetUrl == null ? "" : targetUrl)
          .share();
    } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {//微信朋友圈
      // Sharing to the circle goes through the WEIXIN client, so the install check uses WEIXIN
      // rather than WEIXIN_CIRCLE.
      if (!mShareAPI.isInstall((Activity) context, SHARE_MEDIA.WEIXIN)) {
        Toast.makeText(context, "WeiXin client is not installed", Toast.LENGTH_SHORT).show();
        return;
      }
      new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
          .withTitle(title == null ? "" : title)
          .withText(message == null ? "" : message)
          .withTargetUrl(targetUrl == null ? "" : targetUrl)
          .withMedia(imageMedia)
          .share();
    } else if (platform == SHARE_MEDIA.QZONE) {//QQ空间
      // QZONE shares need the QQ client, hence the QQ install check.
      if (!mShareAPI.isInstall((Activity) context, SHARE_MEDIA.QQ)) {
        Toast.makeText(context, "QQ client is not installed", Toast.LENGTH_SHORT).show();
        return;
      }
      mShareAPI.getPlatformInfo((Activity) context, SHARE_MEDIA.QZONE, umAuthListener);//获取用户信息
      new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
          .withTitle(title == null ? "" : title)
          .withText(message == null ? "" : message)
          .withTargetUrl(targetUrl == null ? "" : targetUrl)
          .withMedia(imageMedia)
          .share();
    }

  }

  /** Told when the share completes (the share reward follows from it). */
  private SharedCallBack sharedCallBack;

  /**
   * One listener is shared by all shares, so a result always reaches whichever callback the last
   * postShared() stored.
   */
  private UMShareListener umShareListener = new UMShareListener() {
    @Override
    public void onResult(SHARE_MEDIA share_media) {
      // Null when postShared() was given no callback.
      if (sharedCallBack != null) {
        sharedCallBack.onSharedComplete();
      }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
    }
  };

  private UMAuthListener umAuthListener = new UMAuthListener() {

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
    }
  };
}
