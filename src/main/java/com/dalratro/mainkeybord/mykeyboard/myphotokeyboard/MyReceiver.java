package com.dalratro.mainkeybord.mykeyboard.myphotokeyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.HashNameGenerator;
import unnamed.ImageLoaderConfig;
import unnamed.ImageLoaderManager;
import unnamed.ProcessingOrder;

/**
 * Starts StartBootActivity with "boot"=true. A receiver has no activity context, so
 * FLAG_ACTIVITY_NEW_TASK is required.
 */
public class MyReceiver extends BroadcastReceiver {
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Intent intent2 = new Intent(context, StartBootActivity.class);
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent2.putExtra("boot", true);
        context.startActivity(intent2);

        initImageLoader(this.context);
    }

    /**
     * LIFO serves the newest image requests first, and denyCacheMultipleSizes keeps one cached
     * size per image.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfig config = new ImageLoaderConfig.Builder(context).threadPriority(3).denyCacheMultipleSizes()
                .fileNameGenerator(new HashNameGenerator())
                .processingOrder(ProcessingOrder.LIFO).build();
        ImageLoaderManager.getInstance().init(config);
    }
}
