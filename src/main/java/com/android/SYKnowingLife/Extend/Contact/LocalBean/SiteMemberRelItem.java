package com.android.SYKnowingLife.Extend.Contact.LocalBean;

import java.io.Serializable;

/**
 * 成员关系 (本工程中只作类型使用)
 */
public class SiteMemberRelItem implements Serializable {
}
