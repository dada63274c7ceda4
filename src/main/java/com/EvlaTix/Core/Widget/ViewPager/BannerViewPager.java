/*
 * Shows a banner of pages loaded either from image URIs through ImageLoader or from drawable
 * resource ids, and advances them automatically every interval milliseconds. A Handler drives the
 * roll: startRoll() posts ViewPagerTask, which computes the next currentItem and sends a message
 * whose handler shows that page and calls startRoll() again. In circular mode the source list is
 * padded with a copy of the last page in front and of the first page at the end. The page-change
 * listener maps those copies back to real indexes for titles, dots, the number label, clicks and
 * video buttons. Touching a page pauses the roll, release restarts it, and a short tap counts as a
 * click.
 */
package com.EvlaTix.Core.Widget.ViewPager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.EvlaTix.Core.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class BannerViewPager extends ViewPager {

  private String TAG = "RollViewPager";
  private ArrayList<String> uriList;
  private Context context;
  /**
   * Time of the last ACTION_DOWN or stopRoll(); an ACTION_UP within 400 ms of it counts as a
   * click.
   */
  private long start = 0;
  /**
   * Delay in milliseconds between automatic page changes.
   */
  private int interval = 5000;
  /**
   * Chooses the page source: true reads resImageIds and false reads uriList; whichever setter ran
   * last wins.
   */
  private boolean isShowResImage = false;
  private int[] resImageIds;
  private OnShowVideoPlayCallBack onShowVideoPlayCallback = null;

  public interface OnShowVideoPlayCallBack {
    void onShowVideo(ImageView videoBtn, int id);
  }

  private int dot_focus_resId;
  private int dot_normal_resId;
  /**
   * When null, onPageSelected updates the num label instead; otherwise it holds one dot per real
   * page, indexed without the circular padding.
   */
  private ArrayList<View> dots;//或num
  private TextView title;
  private ArrayList<String> titles;
  private TextView num;
  private ArrayList<Integer> nums;

  //false,则第一张是第一页，否则第一张为第二页
  private boolean isCirculation = false;
  /**
   * Index of the page shown or about to be shown, in padded coordinates when circular;
   * ViewPagerTask advances it and onPageSelected resets it.
   */
  private int currentItem;
  private DisplayImageOptions displayImageOptions;

  //获得touch和click事件的接口
  public interface OnPagerClickCallback {
    void onPagerClick(int position);
  }

  private OnPagerClickCallback onPagerClickCallback;

  /**
   * Builds default display options: a placeholder drawable for loading, empty and failed images,
   * disk caching and RGB_565 bitmaps.
   */
  public BannerViewPager(Context context, ArrayList<View> dots, int dot_focus_resId, int dot_normal_resId, OnPagerClickCallback onPagerClickCallback) {
    super(context);
    this.context = context;
    this.dots = dots;
    this.dot_focus_resId = dot_focus_resId;
    this.dot_normal_resId = dot_normal_resId;
    this.onPagerClickCallback = onPagerClickCallback;
    viewPagerTask = new ViewPagerTask();
    myOnTouchListener = new MyOnTouchListener();
    displayImageOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.banner_default)
        .showImageForEmptyUri(R.drawable.banner_default)
        .showImageOnFail(R.drawable.banner_default)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .displayer(new RoundedBitmapDisplayer(1))
        .build();
  }

  public BannerViewPager(Context context, ArrayList<View> dots, int dot_focus_resId, int dot_normal_resId, OnPagerClickCallback onPagerClickCallback, DisplayImageOptions displayImageOptions) {
    super(context);
    this.context = context;
    this.dots = dots;
    this.dot_focus_resId = dot_focus_resId;
    this.dot_normal_resId = dot_normal_resId;
    this.onPagerClickCallback = onPagerClickCallback;
    this.displayImageOptions = displayImageOptions;
    viewPagerTask = new ViewPagerTask();
    myOnTouchListener = new MyOnTouchListener();
  }

  public void setOnShowVideoPlayCallBack(OnShowVideoPlayCallBack b) {
    onShowVideoPlayCallback = b;
  }

  /**
   * 暂停轮播
   */
  public void stopRoll() {
    // Removing all callbacks and messages cancels the pending ViewPagerTask and any queued page
    // change until startRoll() is called again.
    start = System.currentTimeMillis();
    handler.removeCallbacksAndMessages(null);
  }

  public void setUriList(ArrayList<String> uriList) {
    isShowResImage = false;
    this.uriList = uriList;
  }

  public void setResImageIds(int[] resImageIds) {
    this.isShowResImage = true;
    this.resImageIds = resImageIds;
  }

  /**
   * Shows the first title at once, since onPageSelected only runs on later page changes.
   */
  public void setTitle(TextView title, ArrayList<String> titles) {
    this.title = title;
    this.titles = titles;

    if(title!=null && titles!=null && titles.size()>0) {
      title.setText(titles.get(0));
    }
  }

  public void setNum(TextView num, ArrayList<Integer> nums) {
    this.num = num;
    this.nums = nums;

    if(num!=null && nums!=null && nums.size()>0) {
      // Renders "current/total", with the first entry of nums in one color and the slash and list
      // size in white; for nums 1,2,3 it reads 1/3.
      String latestNewsNums = "<font color=\"#09b992\" \">" + String.valueOf(nums.get(0)) + "</font><font color=\"#ffffff\">/" + String.valueOf(nums.size()) + "</font>";
      num.setText(Html.fromHtml(latestNewsNums));
    }
  }

  //循环轮播
  public void setIsCirculation(boolean isCirculation) {
    // Must be called after setUriList() or setResImageIds() and before startRoll(), because it
    // pads the data already set, and calling it again pads again. For A,B,C the list becomes
    // C,A,B,C,A, so real page i sits at index i+1.
    this.isCirculation = isCirculation;
    if (isCirculation) {
      if (isShowResImage) {
        if (resImageIds != null && resImageIds.length > 0) {
          int[] res = new int[resImageIds.length + 2];
          int id0 = resImageIds[resImageIds.length - 1];
          res[0] = id0;
          for (int i = 0; i < resImageIds.length; i++) {
            res[i + 1] = resImageIds[i];
          }
          int id1 = resImageIds[0];
          res[res.length - 1] = id1;
          resImageIds = res;
        }
      } else {
        if (uriList != null && uriList.size() > 0) {
          String uri0 = uriList.get(0);
          String uri1 = uriList.get(uriList.size() - 1);
          // Both ends are read before inserting, so the appended copy is still the original first
          // item. The passed-in list is changed in place.
          uriList.add(0, uri1);
          uriList.add(uri0);
        }
      }
    }
  }

  /**
   * 开始轮播
   */
  public void startRoll() {
    // The listener and adapter are installed only on the first call; later calls just reschedule
    // the task. In circular mode the pager jumps without animation to index 1, the first real
    // page.
    if (!hasSetAdapter) {
      hasSetAdapter = true;
      this.setOnPageChangeListener(new MyOnPageChangeListener());
      this.setAdapter(new ViewPagerAdapter());
      if (isCirculation) {
        currentItem = 1;
        this.setCurrentItem(currentItem, false);
      }
    }
    // Each call queues one more ViewPagerTask run, interval ms later.
    handler.postDelayed(viewPagerTask, interval);
  }

  //开始轮播图切换
  ViewPagerTask viewPagerTask;
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // Runs after ViewPagerTask has advanced currentItem; it shows that page with animation, and
      // the call to startRoll() schedules the next step, which keeps the roll going.
      BannerViewPager.this.setCurrentItem(currentItem);
      startRoll();
    }

  };

  private boolean hasSetAdapter = false;

  class ViewPagerAdapter extends PagerAdapter {


    @Override
    public int getCount() {
      // Counts padded entries in circular mode; the chosen source must be set before startRoll(),
      // or this throws a NullPointerException.
      return isShowResImage ? resImageIds.length : uriList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
      // Each page object is its own inflated view, so an identity comparison is enough.
      return arg0 == arg1;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
      ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
      // Every page inflates a fresh viewpager_item layout, adds it to the pager and returns it as
      // the page key.
      View view = View.inflate(context, R.layout.viewpager_item, null);
      ((ViewPager) container).addView(view);

      //点击事件
      view.setOnTouchListener(myOnTouchListener);

      final ImageView imageView = (ImageView) view.findViewById(R.id.image);

      if (isShowResImage) {
        imageView.setImageResource(resImageIds[position]);
      } else {
        ImageLoader.getInstance().displayImage(uriList.get(position), imageView, displayImageOptions, null);
      }
      if (onShowVideoPlayCallback != null) {
        ImageView videoImage = (ImageView) view.findViewById(R.id.videoBtn);
        int item = position;
        //循环时首尾为重复页，换算成真实的序号
        if (isCirculation) {
          int len = isShowResImage ? resImageIds.length : uriList.size();
          // With five padded entries (C,A,B,C,A), index 4 maps to 0, index 0 maps to 2 (len-3, the
          // last real page), and other indexes subtract one, so index 2 gives 1.
          if (len > 0 && item == len - 1) {
            item = 0;
          } else if (len > 0 && item == 0) {
            item = len - 3;
          } else {
            item--;
          }
        }
        onShowVideoPlayCallback.onShowVideo(videoImage, item);
      }
      return view;
    }
  }

  /**
   * 当ViewPager中页面的状态发生改变时调用
   */
  class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

    int oldPosition = 0;

    @Override
    public void onPageScrollStateChanged(int arg0) {
      // Acts only once scrolling settles, so any jump happens after the swipe animation. Landing
      // on the trailing copy (onPageSelected already set currentItem to 1) or on index 1 goes
      // silently to index 1, and landing on index 0 goes silently to count-2, the real last page.
      if (isCirculation && arg0 == SCROLL_STATE_IDLE) {
        if (currentItem == getAdapter().getCount() - 1 || currentItem == 1) {
          BannerViewPager.this.setCurrentItem(1, false);
        } else if (currentItem == 0) {
          BannerViewPager.this.setCurrentItem(getAdapter().getCount() - 2, false);
        }
      }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
      int position = 0;
      boolean isAvailable = false;

      currentItem = arg0;
      position = arg0;
      if (isCirculation) {
        isAvailable = true;
        // Maps each padding copy to the real page it repeats: with count 5, index 0 becomes 3 and
        // index 4 becomes 1, and subtracting 1 below gives the zero-based real indexes 2 and 0.
        position = (arg0 == 0) ? getAdapter().getCount() - 2 : (arg0 == getAdapter().getCount() - 1) ? 1 : arg0;
        // After a swipe onto the trailing copy, the roll counts on from the first real page, and
        // onPageScrollStateChanged then moves the pager there.
        if (arg0 != 0 && arg0 == getAdapter().getCount() - 1) {
          currentItem = 1;
        }
      }

      //改变title
      if(title!=null && position-(isAvailable?1:0)>=0) {
        title.setText(titles.get(position-(isAvailable?1:0)));
      }

      //改变底部dots
      if(dots!=null && dots.size()>0) {
        // Clears the previous dot; oldPosition starts at 0, so in circular mode the first
        // selection skips this, because 0-1 is negative.
        if(oldPosition-(isAvailable?1:0)>=0) {
          dots.get(oldPosition-(isAvailable?1:0)).setBackgroundResource(dot_normal_resId);
        }
        if(position-(isAvailable?1:0)>=0) {
          dots.get(position-(isAvailable?1:0)).setBackgroundResource(dot_focus_resId);
        }
      }

      //改变底部num
      if(dots==null && num!=null) {
        // Uses the same real index as the dots, to pick the shown number from nums.
        String latestNewsNums = "<font color=\"#09b992\" \">" + String.valueOf(nums.get(position-(isAvailable?1:0))) + "</font><font color=\"#ffffff\">/" + String.valueOf(nums.size()) + "</font>";
        num.setText(Html.fromHtml(latestNewsNums));
      }
      // Stored in padded coordinates, matching the subtraction used above.
      oldPosition = position;
    }
  }

  public class MyOnTouchListener implements OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // A press cancels all pending roll steps and starts the click timer.
          start = System.currentTimeMillis();
          handler.removeCallbacksAndMessages(null);
          break;
        case MotionEvent.ACTION_MOVE:
          // Dragging removes only the posted task, leaving queued page-change messages in place.
          handler.removeCallbacks(viewPagerTask);
          break;
        case MotionEvent.ACTION_UP:
          // A release within 400 ms of the press counts as a tap. In circular mode currentItem-1
          // turns the padded index into the real one, so index 1 reports 0.
          if (System.currentTimeMillis() - start <= 400) {
            // 代表点击事件, 参数为需要点击的位置
            if (onPagerClickCallback != null) {
              if(isCirculation) {
                onPagerClickCallback.onPagerClick(currentItem-1);
              } else {
                onPagerClickCallback.onPagerClick(currentItem);
              }

            }
          }
          // The roll restarts after any release, whether it was a tap or not.
          startRoll();
          break;
        case MotionEvent.ACTION_CANCEL:
          startRoll();
          break;

      }
      // Returning true consumes the touch on the page view, so it keeps receiving the MOVE and UP
      // events.
      return true;
    }
  }

  MyOnTouchListener myOnTouchListener;

  public class ViewPagerTask implements Runnable {

    @Override
    public void run() {
      // With len 5 in circular mode the roll goes 1,2,3 and back to 1, never resting on a padding
      // copy; without circulation and with len 3 it goes 0,1,2,0.
      int len = isShowResImage ? resImageIds.length : uriList.size();
      if (len != 0) {
        if (isCirculation) {
          currentItem = currentItem + 1;
          if (currentItem > len - 2) {
            currentItem = 1;
          }
          //首尾两页是重复的末页和首页，只在1到len-2之间轮换
        } else {
          //首尾不重复，在0到len-1之间循环
          currentItem = (currentItem + 1) % len;
        }
        // The page change goes through a handler message, so handleMessage shows the page and
        // reschedules the roll.
        handler.obtainMessage().sendToTarget();

      }
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    //页面消亡时，将handler所有的消息和runnable全部clean掉
    handler.removeCallbacksAndMessages(null);
    super.onDetachedFromWindow();
  }
}
