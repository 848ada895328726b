package com.mivonia.veterinary.ui.resources;

import com.mivonia.veterinary.common.BaseFragment;

// SKELETON: to be written
public class ResourceFragment extends BaseFragment {
}
