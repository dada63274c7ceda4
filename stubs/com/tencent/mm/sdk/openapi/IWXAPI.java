/* Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk), not served by Maven Central; the app only declares a field of it. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
