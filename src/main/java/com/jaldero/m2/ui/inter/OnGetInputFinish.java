/*
 * Callback for when input finishes; receives the filled MwRecordVo.
 */
package com.jaldero.m2.ui.inter;

import com.jaldero.m2.ui.model.MwRecordVo;

/**
 * 数据输入完成处理
 */
public interface OnGetInputFinish {
    void getInputFinish(MwRecordVo medal);
}
