/*
 * Shows one guide page. set() stores the page position and picture resource in the fragment's
 * arguments, and onCreateView reads them back to show the picture. Only position 2 shows and wires
 * the enter button, which clears the first-launch flag, opens MainActivity and finishes the host.
 * set must run before the view is created, because getArguments is read with no null check.
 */
package com.telvalin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.telvalin.R;
import com.telvalin.activity.MainActivity;
import com.telvalin.tools.SharePreferencesUtils;

/**
 * One guide page: its picture full screen; the last page (2) has the "enter" button.
 */
public class GuideFragment extends Fragment {
	public GuideFragment() {
	}

	public void set(int position, int imageResId) {
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putInt("imageResId", imageResId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_guide, container, false);
		((ImageView) view.findViewById(R.id.guide_img)).setImageResource(getArguments().getInt("imageResId"));
		View enter = view.findViewById(R.id.guide_enter);
		if (getArguments().getInt("position") == 2) {
			enter.setVisibility(View.VISIBLE);
			enter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharePreferencesUtils.setIsFirstComming(getActivity(), false);
					startActivity(new Intent(getActivity(), MainActivity.class));
					getActivity().finish();
				}
			});
		}
		return view;
	}
}
