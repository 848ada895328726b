package com.mivonia.veterinary.ui.news;

import com.mivonia.veterinary.common.BaseFragment;

// SKELETON: to be written
public class NewsDetail extends BaseFragment {
}
