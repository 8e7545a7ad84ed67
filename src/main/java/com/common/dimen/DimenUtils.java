/*
 * Converts dp values to whole pixels, adding 0.5 so the cast rounds.
 */
package com.common.dimen;

import com.common.screen.ScreenUtils;

public class DimenUtils {
    public static int dp2px(float number) {
        return (int) ((number * ScreenUtils.getDensity()) + 0.5f);
    }
}
