package com.android.SYKnowingLife.Extend.Country.xyrecommend.WebEntity;

/**
 * 乡游推荐接口参数名，与请求时传入的值按顺序一一对应
 */
public class RecommendWEbParam {
	/** 报名：线路id、姓名、手机号、人数、站点id、留言 */
	public static String[] paraPostSign = new String[] { "id", "name", "phone", "count", "sid", "remark" };
	/** 线路详情：线路id */
	public static String[] paraGetTourismInfo = new String[] { "id" };
	/** 收藏线路：用户id、线路id、当前是否已收藏(1 已收藏) */
	public static String[] paraPostHvTourismAttention = new String[] { "uid", "id", "type" };
	/** 根据手机号获取站点 */
	public static String[] paraGetSiteInfoByPhone = new String[] { "phone" };
	/** 乡游标签 */
	public static String[] paraGetRecommentTagsList = new String[] {};
	/** 乡游列表：类型、关键字、标签id、区域id、坐标"x,y"、范围、页码、每页条数 */
	public static String[] paraGetRecommentList = new String[] { "type", "keyword", "tagId", "rid", "posXY", "range",
			"page", "pageSize" };
	/** 线路列表：状态类型、页码、每页条数 */
	public static String[] paraGetTourismList = new String[] { "type", "page", "pageSize" };
	/** 评论列表：对象id、条数、上次获取时间 */
	public static String[] paraGetHvRemarkList = new String[] { "id", "limit", "lastGetTime" };
	/** 发表评论：对象id、回复的评论id、内容、是否楼主 */
	public static String[] paraPostHvRemark = new String[] { "id", "replyId", "content", "isFHost" };
}
