package com.mivonia.veterinary.common;

// SKELETON: to be written
public class CommonWebView extends BaseFragment {
    public void internalBackpress() { }
}
