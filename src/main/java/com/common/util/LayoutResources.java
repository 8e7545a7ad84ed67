/*
 * Exposes the library's custom progress bar layout id as a constant.
 */
package com.common.util;

import com.common.utils.R;

public class LayoutResources {
    public static final int layout_custom_progressbar = R.layout.layout_custom_progressbar;
}
