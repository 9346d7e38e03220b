package com.rs.dhb.config;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Fresco's image pipeline for the app: downsampled RGB_565 bitmaps and a disk cache in the app's
 * cache folder, so that long goods lists stay within memory.
 */
public class ImagePipelineConfigFactory {
    /**
     * 100 MiB, that is 100 × 1024 × 1024 = 104,857,600 bytes. The 100L keeps the product in long
     * arithmetic.
     */
    private static final long MAX_DISK_CACHE_SIZE = 100L * 1024 * 1024;

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        DiskCacheConfig diskCache = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getCacheDir())
                .setBaseDirectoryName("image_cache")
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .build();
        // RGB_565 takes 2 bytes per pixel against ARGB_8888's 4 but has no alpha. Downsampling
        // decodes large images nearer their view's size.
        return ImagePipelineConfig.newBuilder(context)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setDownsampleEnabled(true)
                .setMainDiskCacheConfig(diskCache)
                .build();
    }
}
