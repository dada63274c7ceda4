package com.android.SYKnowingLife.Extend.Country.scenery.WebEntity;

/**
 * 乡间足迹接口参数名
 */
public class SceneryWebParams {
	// 详情: id, 上次查看评论时间
	public static String[] paraGetActiveDetails = { "id", "lastTime" };
	// 足迹列表: 用户id, 列表类型(0 全部 1 原创 2 喜欢 3 评论), 查询名字, 页码, 每页条数
	public static String[] paraGetHvSceneryList = { "uid", "listType", "name", "page", "pageSize" };
	public static String[] paraGetHvRecommendedSpecialList = {};
	// 关注/取消关注: 我的id, 对方id
	public static String[] paraPostFollow = { "uid", "followUid" };
	public static String[] paraGetHvSpecialSceneryList = { "tagId", "page", "pageSize" };
	// 粉丝/关注列表: 我的id, 查看的用户id
	public static String[] paraGetFollowList = { "uid", "targetUid" };
	public static String[] paraGetSceneryDynamicCount = { "lastTime" };
	// 达人列表: 类型(1 热门 2 大咖 3 发烧), 页码, 每页条数
	public static String[] paraGetMasterList = { "type", "page", "pageSize" };
	public static String[] paraGetNewStarList = { "page", "pageSize" };
	// 标签: 类型(0 系统 1 自定义), 页码, 每页条数
	public static String[] paraGetHvSceneryTags = { "type", "page", "pageSize" };
	public static String[] paraPostHvAddSceneryTag = { "name" };
	public static String[] paraPostHvDeleteAddress = { "id" };
	// 个人主页: 用户id
	public static String[] paraGetSceneryUserInfo = { "uid" };
	// 个人主页的足迹: 用户id, 类型(1 原创 2 喜欢 3 评论), 页码, 每页条数
	public static String[] paraGetHvUserSceneryList = { "uid", "type", "page", "pageSize" };
	// 动态消息: 页码, 每页条数
	public static String[] paraGetSceneryDynamicList = { "page", "pageSize" };
}
