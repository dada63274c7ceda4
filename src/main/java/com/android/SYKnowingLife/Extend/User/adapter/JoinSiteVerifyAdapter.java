/*
 * Feeds an ExpandableListView in which each group is one MciSiteJoinAudit and each child is one
 * MciSiteJoinApply from that group's LJoinUsers list. Group rows show the site name with its code,
 * the applicant count and an arrow that matches the expanded state. Child rows show the
 * applicant's photo, name, phone and company, plus a button that opens
 * JoinSiteVerifyUserInfoActivity. getChildView sorts the group's applicant list in place before
 * reading from it. As a result, child positions, the rows drawn and the positions sent to the next
 * activity all follow that sorted order.
 */
package com.android.SYKnowingLife.Extend.User.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.Views.RoundImageView;
import com.android.SYKnowingLife.Core.Utils.DateUtil;
import com.android.SYKnowingLife.Extend.User.WebEntity.MciSiteJoinApply;
import com.android.SYKnowingLife.Extend.User.WebEntity.MciSiteJoinAudit;
import com.android.SYKnowingLife.Extend.User.ui.JoinSiteVerifyUserInfoActivity;
import com.android.SYKnowingLife.Extend.User.view.AsyncImageLoader;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class JoinSiteVerifyAdapter extends BaseExpandableListAdapter {

	private Activity context;
	private List<MciSiteJoinAudit> list;
	/**
	 * Loads applicant photos into child rows and is created once per adapter from the same
	 * Activity.
	 */
	private AsyncImageLoader ImageLoader;

	public JoinSiteVerifyAdapter(Activity context, List<MciSiteJoinAudit> list) {
		this.context = context;
		this.list = list;
		ImageLoader = new AsyncImageLoader(context);
	}

	/**
	 * 获取分组的个数
	 */
	@Override
	public int getGroupCount() {
		return list.size();
	}

	/**
	 * 获取指定分组中的子选项的个数
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Counts come straight from each group's LJoinUsers list, so that list must be non-null
		// for every group shown.
		return list.get(groupPosition).getLJoinUsers().size();
	}

	/**
	 * 获取指定的分组数据
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	/**
	 * 获取指定分组中的指定子选项数据
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getLJoinUsers().get(childPosition);
	}

	/**
	 * 获取指定分组的ID, 这个ID必须是唯一的
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 获取子选项的ID, 这个ID必须是唯一的
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * 分组和子选项是否持有稳定的ID, 就是说底层数据的改变会不会影响到它们
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * 获取显示指定分组的视图
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Group rows use no holder, so their views are looked up again on every bind.
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(
					R.layout.join_site_verify_list_item, null);
		}
		ImageView iv = (ImageView) convertView
				.findViewById(R.id.groupName_img);

		TextView tvSiteName = (TextView) convertView.findViewById(R.id.groupName_review);
		tvSiteName.setText(list.get(groupPosition).getFSiteName() + "("
				+ list.get(groupPosition).getFSCode() + ")");
		TextView tvNumberCount = (TextView) convertView.findViewById(R.id.groupCount_review);
		tvNumberCount.setText("[" + list.get(groupPosition).getLJoinUsers().size()
				+ "]");
		// The arrow points down when the group is expanded and right when it is collapsed. It is
		// set on each bind because group rows are recycled.
		if (isExpanded)
			iv.setImageResource(R.drawable.ic_downarrow_nor);
		else
			iv.setImageResource(R.drawable.ic_rightarrow_nor);
		
		return convertView;
	}

	/**
	 * 获取一个视图对象，显示指定组中的指定子元素数据。
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		if (view == null) {
			view = context.getLayoutInflater().inflate(
					R.layout.join_site_verify_childe_list_item, null);
		}

		 System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			new SortComparator();
			// Compares the FJoinTime strings with rhs first, so the string that compares greater
			// sorts earlier: "b" comes before "a".
			Comparator comp1 = new Comparator<MciSiteJoinApply>() {
				public int compare(MciSiteJoinApply lhs, MciSiteJoinApply rhs) {
					return rhs.getFJoinTime().compareTo(lhs.getFJoinTime());
				}
			};
			// Sorting changes the group's own list each time a child is drawn, so getChild and the
			// click handler see the same order as the row on screen.
			Collections.sort(list.get(groupPosition).getLJoinUsers(), comp1);
				
		String name = ((MciSiteJoinApply) list.get(groupPosition).getLJoinUsers().get(childPosition))
				.getFName();
		String number = ((MciSiteJoinApply) list.get(groupPosition).getLJoinUsers()
				.get(childPosition)).getFMobiCode();
		String company = ((MciSiteJoinApply) list.get(groupPosition).getLJoinUsers()
				.get(childPosition)).getFCompany();
		
		RoundImageView userPhoto = (RoundImageView) view
				.findViewById(R.id.join_site_verfity_user_photo);
		// icon_user_x2 is the placeholder drawable passed to AsyncImageLoader.
		ImageLoader.LoadImage(userPhoto,
				((MciSiteJoinApply) list.get(groupPosition).getLJoinUsers().get(childPosition))
						.getFHeadURL(), R.drawable.icon_user_x2, 100, 100, 10);
		TextView userName = (TextView) view
				.findViewById(R.id.join_site_verfity_user_name);
		userName.setText(name);
		TextView userPhoneNumber = (TextView) view.findViewById(R.id.join_site_verfity_user_phone);
		userPhoneNumber.setText(number);
		TextView txt_ChildCompany=(TextView) view.findViewById(R.id.join_site_verfity_user_company);
		txt_ChildCompany.setText(company);
		
		final Button btCheck=(Button) view.findViewById(R.id.join_site_verfity_ok);
		// A new listener on every bind captures this row's final group and child positions, so a
		// recycled button opens the applicant now shown.
		btCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(context, JoinSiteVerifyUserInfoActivity.class);
				 Bundle b = new Bundle();
				 // The whole group is passed, with the child index under "position" and the group
				 // index under "upposition". The applicant is identified only by its index in the
				 // group's sorted list.
				 b.putSerializable("item", (Serializable) list.get(groupPosition));
				 b.putInt("position", childPosition);
				 b.putInt("upposition", groupPosition);
				 it.putExtras(b);
				context.startActivity(it);
			}
		});
		return view;
	}

	/**
	 * 是否选中指定分组中的指定子选项
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable, so the button inside each child row is the only action on
		// it.
		return false;
	}

	class ViewHolder {

	}
	/**
	 * Alternative ordering that parses both FJoinTime strings through DateUtil. It returns the
	 * second argument's time minus the first's, narrowed to int, so later times come first.
	 */
	public class SortComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			
			MciSiteJoinApply a = (MciSiteJoinApply) lhs;
			MciSiteJoinApply b = (MciSiteJoinApply) rhs;
			long minDate=0;
			long maxDate=0;
			String oldTime=b.getFJoinTime();
			String newTime=a.getFJoinTime();
			
			// If a parse throws, the stack trace is printed and any value not yet computed stays
			// 0. The item then compares as if its time were 0.
			try {
				Date dataTIME=DateUtil.stringToDate(oldTime);
			
			minDate=DateUtil.dateToLong(dataTIME);
			Date dataTime=DateUtil.stringToDate(newTime);
			maxDate=DateUtil.dateToLong(dataTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
			 int nowDate=(int) (minDate-maxDate);
		
			return nowDate;
			
			
		}
	}
}
