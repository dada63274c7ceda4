/*
 * Binds a list of scenery posts to list rows, recycling each row's child views through a
 * ViewHolder stored as the row's tag. Each row shows a title image, avatar, user name, counters,
 * up to three tags, up to two comments and a relative publish time, and forwards taps to an
 * optional OnSLitemClick listener. When a title image finishes loading, its display size is
 * computed from getW() and MobileUtils.getHight and stored per position in map, so the next bind
 * of that position sizes the image before the load runs again. showAdd arms a one-shot "+1"
 * animation that plays when getView next binds the chosen position. Tag taps leave the adapter as
 * local broadcasts through toSpecial.
 */
package com.android.SYKnowingLife.Extend.Country.scenery.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.Views.GifTextView;
import com.android.SYKnowingLife.Base.Views.RoundImageView;
import com.android.SYKnowingLife.Core.Utils.DateUtil;
import com.android.SYKnowingLife.Core.Utils.DensityUtil;
import com.android.SYKnowingLife.Core.Utils.MobileUtils;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Extend.Country.BusySeason.bean.MciCcRemarkBase;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvSceneryList;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvTag;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.KLApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.List;

/**
 * 精美图片的adapter
 */
public class SceneryListAdapter extends BaseAdapter {

	private Context mContext;
	private List<MciHvSceneryList> mList;
	private OnSLitemClick mOnSLitemClick;
	/**
	 * Keyed by adapter position, not by item, and filled only from the image-load callback;
	 * getView reads an entry to apply the stored size and scale type at once.
	 */
	private HashMap<Integer, WithHight> map;
	/**
	 * Set by showAdd and cleared in getView after the "+1" animation starts, so it plays once per
	 * showAdd call.
	 */
	private boolean shouldShowAdd;
	/**
	 * -1 matches no row, so nothing animates until showAdd supplies a position.
	 */
	private int showPosition = -1;

	/**
	 * The list is stored without copying; getCount, getItem and getView all read this same list,
	 * so it must not be null.
	 */
	public SceneryListAdapter(Context context, List<MciHvSceneryList> mInfos,
			boolean isfromMain) {
		this.mContext = context;
		this.mList = mInfos;
		map = new HashMap<Integer, SceneryListAdapter.WithHight>();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change if items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and looked up; a recycled row reuses the holder stored in its
		// tag.
		if (convertView == null) {
			LayoutInflater mInflator = LayoutInflater.from(parent.getContext());
			convertView = mInflator.inflate(R.layout.sceneryitem_layout, null);

			holder = new ViewHolder();
			holder.tvAdd = (TextView) convertView.findViewById(R.id.add);
			holder.ivIcon = (RoundImageView) convertView
					.findViewById(R.id.si_icon);
			holder.ivImg = (ImageView) convertView.findViewById(R.id.si_img);
			holder.ivComment = (ImageView) convertView
					.findViewById(R.id.si_comment);
			holder.ivThank = (ImageView) convertView
					.findViewById(R.id.si_thank);
			holder.ivAttention = (ImageView) convertView
					.findViewById(R.id.si_attention);
			holder.ivShare = (ImageView) convertView.findViewById(R.id.si_share);
			holder.ivLine = (ImageView) convertView.findViewById(R.id.si_view);
			holder.ivLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			holder.ivDel = (ImageView) convertView.findViewById(R.id.si_del);

			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.si_name);
			holder.tvFollow = (TextView) convertView.findViewById(R.id.si_gz);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.si_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.si_time);
			holder.tvLabel1 = (TextView) convertView
					.findViewById(R.id.si_lable1);
			holder.tvLabel2 = (TextView) convertView
					.findViewById(R.id.si_lable2);
			holder.tvLabel3 = (TextView) convertView
					.findViewById(R.id.si_lable3);
			holder.tvLike = (TextView) convertView
					.findViewById(R.id.si_attention_tv);
			holder.tvComment = (TextView) convertView
					.findViewById(R.id.si_comment_tv);
			holder.tvThank = (TextView) convertView
					.findViewById(R.id.si_thank_tv);
			holder.tvC1 = (GifTextView) convertView
					.findViewById(R.id.si_c1);
			holder.tvC2 = (GifTextView) convertView
					.findViewById(R.id.si_c2);
			holder.llabel = (LinearLayout) convertView
					.findViewById(R.id.si_tags);
			holder.llComment = (LinearLayout) convertView
					.findViewById(R.id.si_comment_ll);
			holder.llThank = (LinearLayout) convertView
					.findViewById(R.id.si_thank_ll);
			holder.llLike = (LinearLayout) convertView
					.findViewById(R.id.si_attention_ll);
			holder.tvNum = (TextView) convertView.findViewById(R.id.si_pn);

			// The holder is stored on the row so that later binds of this view skip every
			// findViewById call.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MciHvSceneryList mciHvScenery = mList.get(position);
		// 图片
		WithHight withHight = map.get(position);
		// A stored entry of type 0 means stretch to fill and any other type means centred without
		// stretching. Without an entry, a recycled row keeps whatever image size its earlier item
		// left until the new load completes.
		if (withHight != null) {
			if (withHight.getType() == 0) {
				holder.ivImg.setScaleType(ScaleType.FIT_XY);
			} else {
				holder.ivImg.setScaleType(ScaleType.CENTER_INSIDE);
			}
			// The cast requires ivImg's parent in the row layout to be a RelativeLayout; any other
			// parent throws ClassCastException.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.ivImg
					.getLayoutParams();
			params.width = withHight.getWith();
			params.height = withHight.getHigth();
			holder.ivImg.setLayoutParams(params);
		}
		// A final copy of the holder so the Runnable and listeners below can use it.
		final ViewHolder holderRef = holder;
		// The image request is queued on the view's message queue instead of being started
		// directly inside getView.
		holder.ivImg.post(new Runnable() {

			@Override
			public void run() {
				ImageLoader.getInstance().displayImage(
						mciHvScenery.getFTitleImg(),
						holderRef.ivImg,
						getDisplayOptions(R.drawable.xfxc_icon02),
						new SimpleImageLoadingListener() {
							// Sizing rules, with W = getW() and H =
							// MobileUtils.getHight(mContext): the image is always laid out W wide,
							// and its height and scale type depend on how the bitmap compares with
							// W and H. A null bitmap changes nothing and stores no entry.
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {

								super.onLoadingComplete(imageUri, view,
										loadedImage);
								Bitmap newBitmap = null;
								int mHight = 0;
								// bitmap不为空
								if (loadedImage != null) {
									// Stays 0 (fill) unless a branch below picks CENTER_INSIDE,
									// which sets 1; matches the codes documented on
									// WithHight.type.
									int type = 0;
									// 如果bitmap 的宽>imageView的宽
									if (loadedImage.getWidth() > getW()) {
										// 计算此时的imageview的高度
										mHight = (int) ((float) getW()
												/ (float) loadedImage
														.getWidth() * loadedImage
												.getHeight());
										// Wider than W: the height after scaling to W is
										// width-proportional. With W=1060, H=800, a 2120x1000
										// bitmap gives 1060/2120*1000=500, which fits, so the
										// bitmap is used as is. A 2120x4000 bitmap gives 2000,
										// more than H, so extractThumbnail centre-crops it to
										// 2120x800 and the view height becomes 800.
										if (mHight > MobileUtils.getHight(mContext)) {
											// 按照imageview的宽高 进行压缩
											newBitmap = ThumbnailUtils
													.extractThumbnail(
															loadedImage,
															loadedImage
																	.getWidth(),
															MobileUtils
																	.getHight(mContext));
											mHight = MobileUtils
													.getHight(mContext);
										} else {
											newBitmap = loadedImage;
										}
										// Both wide-bitmap outcomes are stretched to exactly W by
										// mHight.
										holderRef.ivImg
												.setScaleType(ScaleType.FIT_XY);
									} else {// bitmap的宽<imageView宽度
										// bitmap的高大于规定的参照点
										if (loadedImage.getHeight() > MobileUtils
												.getHight(mContext)) {
											// 按照imageview的宽高 进行压缩
											newBitmap = ThumbnailUtils
													.extractThumbnail(
															loadedImage,
															loadedImage
																	.getWidth(),
															MobileUtils
																	.getHight(mContext));
											// Narrower than W and taller than H: cropped to its
											// own width by H and shown centred without stretching,
											// so it is not enlarged to W.
											mHight = MobileUtils
													.getHight(mContext);
											holderRef.ivImg
													.setScaleType(ScaleType.CENTER_INSIDE);
											type = 1;
										} else {// bitmap的高小于imageview的规定
											// 此时 根据宽度来首先计算图片的高。若图片高>imageview的高
											int mhight_tmp = (int) ((float) getW()
													/ (float) loadedImage
															.getWidth() * loadedImage
													.getHeight());
											// mhight_tmp is the height after enlarging to W, and
											// the division is integer. With W=1060 and H=800, a
											// 500x800 bitmap gives 1060/500*800=1696, and
											// 1696/800=2, so the bitmap keeps its own 800 height
											// and is centred rather than stretched.
											if (mhight_tmp
													/ MobileUtils
															.getHight(mContext) >= 2) {
												newBitmap = loadedImage;
												mHight = loadedImage
														.getHeight();
												holderRef.ivImg
														.setScaleType(ScaleType.CENTER_INSIDE);
												type = 1;
											} else if (mhight_tmp > MobileUtils
													.getHight(mContext)) {
												// 按照imageview的宽高 进行压缩
												newBitmap = ThumbnailUtils
														.extractThumbnail(
																loadedImage,
																getW(),
																MobileUtils
																		.getHight(mContext));
												// Enlarged height between H and 2H. With W=1060 and
												// H=800, a 700x600 bitmap gives 908, so
												// extractThumbnail scales and crops it to exactly
												// 1060x800, which is then filled.
												mHight = MobileUtils
														.getHight(mContext);
												holderRef.ivImg
														.setScaleType(ScaleType.FIT_XY);
											} else {
												// Enlarged height fits within H. An 800x400 bitmap
												// with W=1060 gives 530, so the original is
												// stretched to 1060x530.
												newBitmap = loadedImage;
												mHight = mhight_tmp;
												holderRef.ivImg
														.setScaleType(ScaleType.FIT_XY);
											}
										}
									}
									// Every non-null branch lands here: the view becomes W wide
									// and mHight tall. The same RelativeLayout parent requirement
									// applies.
									RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holderRef.ivImg
											.getLayoutParams();
									params.width = getW();
									params.height = mHight;
									holderRef.ivImg.setLayoutParams(params);
									// Stored under this row's position so the next bind applies
									// the size immediately; the adjusted bitmap then replaces the
									// one the loader displayed.
									WithHight wh = new WithHight(getW(),
											mHight, type);
									map.put(position, wh);
									((ImageView) view)
											.setImageBitmap(newBitmap);
								}
							}
						});
			}
		});

		// 头像
		String himg = mciHvScenery.getFHeadPicUrl();
		// A null or empty avatar URL sets the placeholder directly without calling the loader.
		if (himg != null && !himg.equals("")) {
			DisplayImageOptions op = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.icon_user_x)
					.showImageOnLoading(R.drawable.icon_user_x).build();
			ImageLoader.getInstance().displayImage(himg, holder.ivIcon, op);
		} else {
			holder.ivIcon.setImageResource(R.drawable.icon_user_x);
		}

		// 如果是自己
		if ((mciHvScenery.getFUID() + "").equals(UserUtil.getFUID())) {
			holder.ivDel.setVisibility(View.VISIBLE);
			holder.tvFollow.setVisibility(View.GONE);
			holder.llThank.setVisibility(View.INVISIBLE);
		} else {
			holder.ivDel.setVisibility(View.GONE);
			holder.llThank.setVisibility(View.VISIBLE);
			holder.tvFollow.setVisibility(View.VISIBLE);
		}
		holder.ivLine.setBackgroundResource(R.drawable.halving_line);
		// 用户名
		holder.tvUserName.setText(StringUtils.userNamehidePhone(mciHvScenery
				.getReUserName()) + "");
		// 评论数
		if (mciHvScenery.getFRemarkCount() == 0) {

			// A count of zero shows the label text instead of "0"; the like and thank counters
			// follow the same rule.
			holder.tvComment.setText("评论");
		} else {
			holder.tvComment.setText(mciHvScenery.getFRemarkCount() + "");
		}
		// 喜欢数
		if (mciHvScenery.getFAttentionCount() == 0) {

			holder.tvLike.setText("喜欢");
		} else {
			holder.tvLike.setText(mciHvScenery.getFAttentionCount() + "");
		}
		// 赏数

		if (mciHvScenery.getFPresentCount() == 0) {

			holder.tvThank.setText("赏");
		} else {
			holder.tvThank.setText(mciHvScenery.getFPresentCount() + "");
		}

		// 标题
		if (!StringUtils.isEmpty(mciHvScenery.getFContent())) {
			holder.tvTitle.setVisibility(View.VISIBLE);
			holder.tvTitle.setText(mciHvScenery.getFContent());
		} else {
			holder.tvTitle.setVisibility(View.GONE);
		}

		// 图片张数
		if (mciHvScenery.getFImgCount() != 1) {
			// The count shows for any value other than 1, including 0.
			holder.tvNum.setVisibility(View.VISIBLE);
			holder.tvNum.setText(mciHvScenery.getFImgCount() + "");
		} else {
			holder.tvNum.setVisibility(View.GONE);
		}

		if (mciHvScenery.getIsFollow() == 1) {
			holder.tvFollow.setBackgroundResource(R.drawable.icon_alreadyfollow11650);

		} else {
			holder.tvFollow.setBackgroundResource(R.drawable.icon_follow11650);

		}

		// 时间
		String fPubTime = mciHvScenery.getFPubTime();
		// tmp is the negated DateUtil.compareDate result; the branches below compare it with
		// millisecond thresholds.
		long tmp = -DateUtil.compareDate(fPubTime);

		// Posts from other days show month-day. Today's posts: under 5 minutes show "刚刚", under an
		// hour show whole minutes (1,500,000 ms gives "25分钟前"), 1 to 3 hours show "1小时前", and 3 to
		// 24 hours show "3小时前".
		if (!DateUtil.isToday(fPubTime)) {
			holder.tvTime.setText(DateUtil.formatDate(fPubTime,
					"yyyy-MM-dd HH:mm:ss", "MM-dd"));
		} else {
			// 5分钟内
			if (tmp < 300000L) {
				holder.tvTime.setText("刚刚");
			} else if (tmp < 3600000L) {
				tmp = tmp / 60000L;
				holder.tvTime.setText(tmp + "分钟前");
			} else if (tmp < 10800000L) {
				holder.tvTime.setText("1小时前");
			} else if (tmp < 86400000L) {
				holder.tvTime.setText("3小时前");
			} else {
				holder.tvTime.setText(DateUtil.formatDate(fPubTime,
						"yyyy-MM-dd HH:mm:ss", "MM-dd"));
			}
		}

		// 标签
		final List<MciHvTag> tags = mciHvScenery.getFTags();
		// Only the first three tags are shown and any others are ignored. A null first tag hides
		// tvLabel1 and the whole tag row.
		if (tags != null && tags.size() > 0) {// 有标签
			holder.llabel.setVisibility(View.VISIBLE);
			if (tags.get(0) != null) {
				holder.tvLabel1.setVisibility(View.VISIBLE);
				holder.tvLabel1.setText(tags.get(0).getFName() + "");
				// Listeners are set again on every bind so a recycled label sends the current
				// item's tag, not an earlier one.
				holder.tvLabel1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						toSpecial(tags.get(0));

					}
				});
			} else {
				holder.tvLabel1.setVisibility(View.GONE);
				holder.llabel.setVisibility(View.GONE);
			}

			if (tags.size() > 1) {
				holder.tvLabel2.setVisibility(View.VISIBLE);
				holder.tvLabel2.setText(tags.get(1).getFName() + "");
				holder.tvLabel2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						toSpecial(tags.get(1));

					}
				});
				if (tags.size() > 2) {
					holder.tvLabel3.setVisibility(View.VISIBLE);
					holder.tvLabel3.setText(tags.get(2).getFName() + "");
					holder.tvLabel3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							toSpecial(tags.get(2));

						}
					});
				} else {
					holder.tvLabel3.setVisibility(View.GONE);
				}
			} else {
				holder.tvLabel2.setVisibility(View.GONE);
				holder.tvLabel3.setVisibility(View.GONE);
			}
		} else {
			holder.llabel.setVisibility(View.GONE);
		}
		// 评论人
		List<MciCcRemarkBase> fRemarkList = mciHvScenery.getFRemarkList();
		// At most two comments are shown. Each has the commenter name wrapped in a coloured font
		// tag and passed through Html.fromHtml, then the comment text is appended by
		// appendEmojiText.
		if (fRemarkList != null && fRemarkList.size() > 0) {
			holder.tvC1.setVisibility(View.VISIBLE);
			MciCcRemarkBase mciCcRemarkBase = fRemarkList.get(0);
			String Name = "<font color='#09b992'>"+StringUtils.userNamehidePhone(mciCcRemarkBase
					.getFUName()) + "：</font>";
			holder.tvC1.setText(Html.fromHtml(Name));
			holder.tvC1.appendEmojiText(mciCcRemarkBase
							.getFContent());

			if (fRemarkList.size() > 1) {
				holder.tvC2.setVisibility(View.VISIBLE);
				MciCcRemarkBase mciCcRemarkBase1 = fRemarkList.get(1);
				String userName = "<font color='#09b992'>"+StringUtils.userNamehidePhone(mciCcRemarkBase1
							.getFUName()) + "：</font>";
				holder.tvC2.setText(Html.fromHtml(userName));
				holder.tvC2.appendEmojiText(mciCcRemarkBase1
							.getFContent());
			} else {
				holder.tvC2.setVisibility(View.GONE);
			}
		} else {
			holder.tvC1.setVisibility(View.GONE);
			holder.tvC2.setVisibility(View.GONE);
		}
		// 1 selects the filled like icon; any other value selects the plain one.
		if (mciHvScenery.getIsAttented() == 1) {
			holder.ivAttention.setBackgroundResource(R.drawable.icon_zjlike_32_p);
		} else {
			holder.ivAttention.setBackgroundResource(R.drawable.icon_zjlike_32_b);
		}
		// Every click listener is rebound per bind so it captures this position's item; with no
		// listener set, the tap does nothing.
		holder.ivIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnSLitemClick != null) {
					mOnSLitemClick.OnUserClick(mciHvScenery);
				}
			}
		});
		holder.tvUserName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnSLitemClick != null) {
					mOnSLitemClick.OnUserClick(mciHvScenery);
				}
			}
		});
		// Needs a listener and a login. The icon flips from the item's current getIsFollow before
		// the callback. The adapter never changes the item's follow flag, so the next bind redraws
		// from whatever value the item then holds.
		holder.tvFollow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnSLitemClick != null) {
					if (!UserUtil.getInstance().isLogin()) {
						KLApplication.getInstance_2().pleaseLogin(mContext);
					} else {
						if (mciHvScenery.getIsFollow() == 0) {
							holderRef.tvFollow
									.setBackgroundResource(R.drawable.icon_alreadyfollow11650);

						} else {
							holderRef.tvFollow
									.setBackgroundResource(R.drawable.icon_follow11650);

						}
						mOnSLitemClick.OnFollowClick(mciHvScenery);
					}
				}

			}
		});
		holder.llLike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mOnSLitemClick != null) {
					if (!UserUtil.getInstance().isLogin()) {
						KLApplication.getInstance_2().pleaseLogin(mContext);
					} else {

						if (mciHvScenery.getIsAttented() == 0) {
							holderRef.ivAttention
									.setBackgroundResource(R.drawable.icon_zjlike_32_p);
						} else {
							holderRef.ivAttention
									.setBackgroundResource(R.drawable.icon_zjlike_32_b);
						}

						// The counter is updated in place without changing the item. For example,
						// a liked post with 5 likes shows 4, and a liked post with 1 like drops to
						// 0 and shows "喜欢".
						int delta = 1;
						if (mciHvScenery.getIsAttented() == 1) {
							delta = -1;
						}

						if (mciHvScenery.getFAttentionCount() + delta <= 0) {
							holderRef.tvLike.setText("喜欢");
						} else {

							holderRef.tvLike.setText(mciHvScenery
									.getFAttentionCount() + delta + "");
						}
						mOnSLitemClick.OnAttentClick(mciHvScenery);
					}
				}
			}
		});
		holder.llComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnSLitemClick != null) {
					mOnSLitemClick.OnCommentClick(mciHvScenery);
				}

			}
		});

		holder.ivShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mOnSLitemClick != null) {
					mOnSLitemClick.onShareClick(mciHvScenery);
				}
				
			}
		});
		
		holder.ivDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnSLitemClick != null) {
					mOnSLitemClick.onDelClick(mciHvScenery);
				}

			}
		});
		// Unlike the other handlers, login is checked before the listener null check, and the
		// callback receives the position rather than the item.
		holder.llThank.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (!UserUtil.getInstance().isLogin()) {
					KLApplication.getInstance_2().pleaseLogin(mContext);
				} else {
					if (mOnSLitemClick != null) {
						mOnSLitemClick.onThankClick(position);
					}
				}

			}
		});

		// Runs only when getView binds showPosition after showAdd(true, ...); clearing the flag
		// stops later binds of the same row from replaying the animation.
		if (position == showPosition && shouldShowAdd) {
			holder.tvAdd.setVisibility(View.VISIBLE);
			fadeOut(holder.tvAdd);
			shouldShowAdd = false;
		}
		return convertView;
	}

	/**
	 * Only stores the request; nothing happens until getView next binds that position.
	 */
	public void showAdd(boolean show, int position) {
		shouldShowAdd = show;
		showPosition = position;
	}

	/**
	 * Sends the tag under action "toSpecial" through LocalBroadcastManager, so only receivers
	 * registered with it in this process receive it.
	 */
	private void toSpecial(MciHvTag tag) {
		Intent intent = new Intent("toSpecial");
		intent.putExtra("tag", tag);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	/**
	 * Child views of one row, created once per inflated row and reused while that row is recycled.
	 */
	class ViewHolder {
		RoundImageView ivIcon; // 头像
		ImageView ivImg, ivComment, ivThank, ivAttention,ivShare; // 图片
		ImageView ivLine; // 线
		ImageView ivDel;// 删除

		TextView tvAdd;// +1动画
		TextView tvUserName, tvFollow; // 用户名 关注
		TextView tvTitle, tvTime; // 标题 时间
		TextView tvLabel1, tvLabel2, tvLabel3; // 标签
		TextView tvLike, tvComment, tvThank;// 点赞 评论 赏
		TextView tvNum; // 图片数
		GifTextView tvC1, tvC2; // 评论
		LinearLayout llabel; // 标签

		LinearLayout llComment,llThank,llLike;
	}

	/**
	 * Screen width minus 20dp, the target width for every title image. mContext must be an
	 * Activity, or the cast throws ClassCastException.
	 */
	private int getW() {
		Display display = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay();
		int W = display.getWidth() - DensityUtil.dip2px(20.0f);
		return W;
	}

	/**
	 * Row callbacks. All except onThankClick receive the bound item; onThankClick receives the row
	 * position.
	 */
	public interface OnSLitemClick {
		public void OnUserClick(MciHvSceneryList mciHvScenery);

		public void OnFollowClick(MciHvSceneryList mciHvScenery);

		public void OnAttentClick(MciHvSceneryList mciHvScenery);

		public void OnCommentClick(MciHvSceneryList mciHvScenery);

		public void onDelClick(MciHvSceneryList mciHvScenery);

		public void onThankClick(int position);
		
		public void onShareClick(MciHvSceneryList mciHvScenery);
	}

	public void setOnSLitemClickListener(OnSLitemClick l) {
		mOnSLitemClick = l;
	}

	/**
	 * One drawable serves as the loading, empty-URI and failure image. Results are cached in
	 * memory and on disk as ARGB_8888, and EXIF orientation is ignored.
	 */
	private DisplayImageOptions getDisplayOptions(int defailtDrawable) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defailtDrawable)
				.showImageForEmptyUri(defailtDrawable)
				.showImageOnFail(defailtDrawable).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).cacheOnDisk(true)
				.considerExifParams(false).build();
		return options;
	}

	/**
	 * Holds the computed size and scale type of one position's title image for reuse when that
	 * position is bound again.
	 */
	class WithHight {
		private int with;
		private int higth;
		/**
		 * 1 : 压缩 0 ：填满
		 */
		private int type;

		public WithHight() {

		}

		public WithHight(int with, int higth, int type) {

			this.with = with;
			this.higth = higth;
			this.type = type;
		}

		public int getWith() {
			return with;
		}

		public void setWith(int with) {
			this.with = with;
		}

		public int getHigth() {
			return higth;
		}

		public void setHigth(int higth) {
			this.higth = higth;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

	}

	/**
	 * Slides the view from 30 to -10 pixels on translationY over ObjectAnimator's default
	 * duration, then hides it at the end. A cancelled animation leaves it visible.
	 */
	public void fadeOut(final TextView add) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(add, "translationY",
				30.0f, -10.0f);
		anim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				add.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		anim.start();
	}

}
