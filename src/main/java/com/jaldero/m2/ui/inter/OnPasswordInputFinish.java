/*
 * Callback interface whose implementers receive the entered password as one String.
 */
package com.jaldero.m2.ui.inter;

public interface OnPasswordInputFinish {
    public void inputFinish(String password);
}
