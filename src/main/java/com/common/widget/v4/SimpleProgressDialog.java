/*
 * A dialog fragment that shows a spinning image with an optional message line. onCreateView
 * removes the dialog's title and background, blocks dismissal, then inflates the layout.
 * onViewCreated fills or hides the message and starts the animation.
 */
package com.common.widget.v4;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.common.util.AnimResources;
import com.common.util.IdResources;
import com.common.util.LayoutResources;

public class SimpleProgressDialog extends DialogFragment {

    private TextView messageView;
    /**
     * Empty by default, which hides the message line.
     */
    private String message = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The title feature is dropped here, before the inflated view becomes the dialog's
        // content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        // A transparent window background means only the layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Blocks the back key as well as outside touches, so the dialog only closes from code.
        setCancelable(false);

        return inflater.inflate(LayoutResources.layout_custom_progressbar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        messageView = (TextView) view.findViewById(IdResources.tv_custrom_progress_bar_message);
        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the view.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }

        // Loaded with the activity as context; the animation runs on the progress image for as
        // long as that view is shown.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), AnimResources.animation_progress_bar);
        view.findViewById(IdResources.img_custom_progress_bar).startAnimation(animation);
    }
}
