package com.mivonia.veterinary.ui.favorites;

import com.mivonia.veterinary.common.BaseFragment;

// SKELETON: to be written
public class FavoriteMedicalWebViewFragment extends BaseFragment {
}
