package com.android.SYKnowingLife.Extend.Contact.WebEntity;

/**
 * 通讯录接口参数名
 */
public class ContactWebParam {
	// 获取标签 (无参数)
	public static final String[] paraGetPbMailTags = {};
	// 添加标签
	public static final String[] paraPostAddMailTags = { "tagName" };
	// 删除标签 (也用于获取标签下成员)
	public static final String[] paraPostDelMailTags = { "tagId" };
	// 修改标签
	public static final String[] paraPostEditMailTags = { "tagId", "tagName" };
	// 收藏/取消收藏成员
	public static final String[] paraPostAddMailMember = { "tagIds", "FSMID", "type" };
	// 修改成员标签
	public static final String[] paraPostChangeMemberTags = { "tagIds", "FSMID" };
	// 是否收藏 (也用于获取成员标签)
	public static final String[] paraIsMailMember = { "FSMID" };
	// 收藏站点成员
	public static final String[] paraPostSiteMemberCollect = { "FSMID", "mode" };
	// 是否垃圾分类管理员 (无参数)
	public static final String[] paraIsGarbageAdmin = {};
	// 成员扩展信息
	public static final String[] paraXFXCGetHvMemberExtend = { "FSMID" };
	// 下载通讯录 (无参数)
	public static final String[] paraGetSiteMemberDirectory = {};
}
