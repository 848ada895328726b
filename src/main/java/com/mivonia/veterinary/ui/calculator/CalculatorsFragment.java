package com.mivonia.veterinary.ui.calculator;

import com.mivonia.veterinary.common.BaseFragment;

// SKELETON: to be written
public class CalculatorsFragment extends BaseFragment {
}
