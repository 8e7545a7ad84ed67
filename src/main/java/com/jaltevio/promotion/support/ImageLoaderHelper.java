/*
 * Supplies Universal Image Loader settings. Display options are built per call and show one
 * placeholder resource while loading, for empty URIs and on failure. A single configuration is
 * built lazily and reused for every later call.
 */
package com.jaltevio.promotion.support;

import android.content.Context;
import android.graphics.Bitmap;

import com.jaltevio.promotion.PromotionConfig;
import com.common.file.FileUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class ImageLoaderHelper {

    private static ImageLoaderConfiguration config = null;

    public static DisplayImageOptions createDisplayOptions(Context context, int defResId, boolean isCacheMemory) {
        // Disk caching is always on and memory caching is the caller's choice. Images fade in over
        // 1000 ms, and EXIF data is considered so that orientation is applied.
        return new DisplayImageOptions.Builder().showImageOnLoading(defResId)
                .showImageForEmptyUri(defResId).showImageOnFail(defResId)
                .cacheInMemory(isCacheMemory).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888)
                .resetViewBeforeLoading(false)
                .displayer(new FadeInBitmapDisplayer(1000))
                .build();
    }

    public static ImageLoaderConfiguration getLoaderConfig(Context context) {
        // Only the first caller's context builds the configuration; contexts passed later are
        // ignored.
        if (config == null) {
            config = new ImageLoaderConfiguration.Builder(
                    context)
                    .memoryCacheExtraOptions(800, 800)
                    .threadPoolSize(3)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new UsingFreqLimitedMemoryCache(4 * 1024 * 1024))
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .diskCache(new UnlimitedDiskCache(FileUtils.getPicturesDir(PromotionConfig.cacheDirName)))
                    .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                    .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)).build();
        }
        return config;
    }
}
