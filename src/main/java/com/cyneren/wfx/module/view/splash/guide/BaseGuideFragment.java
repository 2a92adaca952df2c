/*
 * Base for the guide pages. onCreateView inflates a shared layout and keeps the start button and
 * two images in fields. onViewCreated then fills those views from three hooks that subclasses
 * override. The views are found before the hooks are read, so a subclass may use the fields once
 * super.onViewCreated has returned.
 */
package com.cyneren.wfx.module.view.splash.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.cyneren.wfx.R;

public class BaseGuideFragment extends Fragment {
    protected Button startBtn;
    protected ImageView backgroundImage;
    protected ImageView contentImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guid_1, container, false);

        startBtn = (Button) view.findViewById(R.id.startBtn);
        backgroundImage = (ImageView) view.findViewById(R.id.backgroundImage);
        contentImage = (ImageView) view.findViewById(R.id.contentImage);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // GONE rather than INVISIBLE, so a hidden button takes no layout space.
        startBtn.setVisibility(isStartBtnVisible() ? View.VISIBLE : View.GONE);
        backgroundImage.setImageResource(getBackgroundImageRes());
        contentImage.setImageResource(getContentImageRes());
    }

    protected boolean isStartBtnVisible() {
        return false;
    }

    /**
     * Both image hooks return 0 unless overridden, and that value goes straight to
     * setImageResource.
     */
    protected int getBackgroundImageRes(){
        return 0;
    }

    protected int getContentImageRes(){
        return 0;
    }
}
