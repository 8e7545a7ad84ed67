/*
 * Exposes the message and image view ids of the progress layout as public constants.
 */
package com.common.util;

import com.common.utils.R;

public class IdResources {
    public static final int tv_custrom_progress_bar_message = R.id.tv_custrom_progress_bar_message;
    public static final int img_custom_progress_bar = R.id.img_custom_progress_bar;
}
