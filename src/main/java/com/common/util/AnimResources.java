/*
 * Exposes the library's R.anim id under a plain public constant.
 */
package com.common.util;

import com.common.utils.R;

/**
 * Resource ids of the common library that SimpleProgressDialog uses.
 */
public class AnimResources {
    public static final int animation_progress_bar = R.anim.animation_progress_bar;
}
