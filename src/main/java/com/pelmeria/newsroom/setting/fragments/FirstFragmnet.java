/*
 * Supplies a fragment whose whole view is the user_mine layout, returned from BaseFragment's
 * inflaterView hook.
 */
package com.pelmeria.newsroom.setting.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmeria.newsroom.R;

import org.kymjs.aframe.ui.fragment.BaseFragment;

public class FirstFragmnet extends BaseFragment {

	private final String TAG = FirstFragmnet.class.getSimpleName();
	private Activity aty;

	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
															Bundle savedInstanceState) {

		// Passing a null parent means the layout's root takes no layout params from the container.
		return inflater.inflate(R.layout.user_mine, null);
	}

}
