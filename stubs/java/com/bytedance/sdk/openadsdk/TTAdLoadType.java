// Stand-in for the TT/Pangle ad SDK (outside code not served here).
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
