package com.android.SYKnowingLife.Extend.Country.becomerich.webentry;

/**
 * 致富经(及足迹、推荐共用)接口参数名，与请求时传入的值按顺序一一对应
 */
public class BecomeRichWebParam {
	/** 致富经列表：关键字、类型、标签id、页码、每页条数 */
	public static String[] paraGetHvRichQuickList = new String[] { "key", "type", "tagId", "page", "pageSize" };
	/** 我收藏的、我评论的致富经：页码、每页条数 */
	public static String[] paraGetHvMyRichQuickList = new String[] { "page", "pageSize" };
	/** 详情：id、上次查看评论的时间 */
	public static String[] paraGetHvRichQuickInfo = new String[] { "id", "lastGetTime" };
	/** 关注、收藏：id、类型 */
	public static String[] paraPostHvAttention = new String[] { "id", "type" };
	/** 打赏：被打赏人id、内容id */
	public static String[] paraPostThank = new String[] { "uid", "id" };
	/** 标签信息：标签id */
	public static String[] paraGetSceneryTagsInfo = new String[] { "id" };
}
