/*
 * Adapts one list into order rows in one of two modes, chosen by the key given at construction.
 * The "orders" mode reads MciHvOrderItem entries and the "finance" mode reads
 * MciHvFinancialApplyBase entries. Each row shows a title, a detail line and a coloured status.
 * notifyDataSetChanged(list, keyWord) swaps in a new list and a search keyword, after which
 * getView highlights the keyword in red in the first field that contains it. setCount can override
 * the row count.
 */
package com.android.SYKnowingLife.Extend.User.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Extend.Country.finance.webEntity.MciHvFinancialApplyBase;
import com.android.SYKnowingLife.Extend.User.WebEntity.MciHvOrderItem;

import java.util.List;

/**
 *我的账户我的订单listview适配器
 */
public class MyOrdersListViewAdapter extends BaseAdapter implements View.OnClickListener{
	
	private Context mContext;
	private List mList;
	/**
	 * When non-zero, getCount returns this value instead of the list size. It must not exceed the
	 * list length, or getView's list lookup goes out of range.
	 */
	private int num;
	private String keyWord = "";
	private String key;
	
	
	public MyOrdersListViewAdapter(Context context, List list,String key) {
		mContext = context;
		mList = list;
		this.key=key;
	
	}

	public void notifyDataSetChanged(List list,String keyWord){
		this.mList = list;
		this.keyWord = keyWord;
		this.notifyDataSetChanged();
	}
	/**
	 * Appends into the list currently held, which is the caller's own list object, and then
	 * refreshes the view.
	 */
	public void addList(List mList){
		this.mList.addAll(mList);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return num == 0 ? mList.size() : num;
	}
	
	public void setCount(int num){
		this.num = num;
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.user_myorder_item, null);
			holder.tvOrderNum=(TextView) convertView.findViewById(R.id.myOrderNmuber_tv);
			holder.tvOrderDetail=(TextView) convertView.findViewById(R.id.myOrderDetails_tv);
			holder.tvOrderState=(TextView) convertView.findViewById(R.id.myOrderConfirm_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		String OrderNum ="";
		String OrderState ="";
		String OrderDetail="";
		// Any key other than these two leaves all three strings empty.
		if(key.equals("orders")){
			MciHvOrderItem info=(MciHvOrderItem) mList.get(position);
			OrderNum="订单号："+info.getFOrderNO();
			// FConfirmStatus 1 shows 未确认 and any other value shows 确认.
			if(info.getFConfirmStatus()==1){
				OrderState="未确认";
			}else{
				OrderState="确认";
			}
			OrderDetail=info.getReCName();
		}else if(key.equals("finance")){
			MciHvFinancialApplyBase info=(MciHvFinancialApplyBase) mList.get(position);
			OrderNum=info.getFIName();
			if(info.getFState()==1){
				OrderState="已受理";
			}else{
				OrderState="已提交";
			}
			// FAmount is shown followed by the unit 万元, e.g. 5 gives "贷款金额 : 5万元".
			OrderDetail="贷款金额 : "+info.getFAmount()+"万元";
		}
		
		// The title is checked first, so when both fields contain the keyword only the title is
		// highlighted.
		if(!TextUtils.isEmpty(keyWord)){//搜索
			if(OrderNum.contains(keyWord)){//如果包含关键字
				// Both the text and the keyword are HTML-escaped before the replace, so characters
				// such as < in the data do not become markup and the escaped keyword still
				// matches. Every occurrence is wrapped in a red font tag.
				holder.tvOrderNum.setText(Html.fromHtml(TextUtils.htmlEncode(OrderNum).replace(TextUtils.htmlEncode(keyWord), "<font color='#FF0000'>" + TextUtils.htmlEncode(keyWord) + "</font>")));
				holder.tvOrderDetail.setText(OrderDetail);
			}else if(OrderDetail.contains(keyWord)){
				holder.tvOrderDetail.setText(Html.fromHtml(TextUtils.htmlEncode(OrderDetail).replace(TextUtils.htmlEncode(keyWord), "<font color='#FF0000'>" + TextUtils.htmlEncode(keyWord) + "</font>")));
				holder.tvOrderNum.setText(OrderNum);
			}
		}else{
			holder.tvOrderDetail.setText(OrderDetail);
			holder.tvOrderNum.setText(OrderNum);
		}
		holder.tvOrderState.setText(OrderState);
		// The colour follows the status label: both finance states are blue, unconfirmed orders
		// red and confirmed orders gray.
		if(OrderState.equals("已受理")||OrderState.equals("已提交")){
			holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.activity_font_color_blue));
		}else if(OrderState.equals("未确认")){
			holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.activity_font_color_red));
		}else if(OrderState.equals("确认")){
			holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.activity_font_color_gray_order));
		}
		return convertView;
	}
	private int getHight(){
		int width = ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth();
		return width*1/2;
	}
	
	@Override
	public void onClick(View arg0) {
	}
	
	class Holder{
		RelativeLayout rl;
		TextView tvOrderNum;
		TextView tvOrderDetail;
		TextView tvOrderState;
		TextView paidWay;
	}

}
