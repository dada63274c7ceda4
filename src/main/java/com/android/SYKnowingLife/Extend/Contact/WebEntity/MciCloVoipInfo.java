package com.android.SYKnowingLife.Extend.Contact.WebEntity;

/**
 * VoIP用户信息 (本工程中只作类型使用)
 */
public class MciCloVoipInfo {
}
