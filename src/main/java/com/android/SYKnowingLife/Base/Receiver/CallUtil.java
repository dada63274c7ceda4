package com.android.SYKnowingLife.Base.Receiver;

/**
 * The about page imports CallUtil from this package; the others import Core.Utils.CallUtil. One
 * class under two names: this one only inherits its static helpers (DialPhone).
 */
public class CallUtil extends com.android.SYKnowingLife.Core.Utils.CallUtil {
}
