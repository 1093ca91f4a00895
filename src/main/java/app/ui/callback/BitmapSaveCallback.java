package app.ui.callback;

import android.graphics.Bitmap;

import androidx.activity.result.ActivityResultCallback;

import app.io.ImageSaver;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapSaveCallback implements ActivityResultCallback {
    public final Bitmap bitmap;
    public final BaseVideoActivity host;
    public final String name;

    @Override
    public final void onActivityResult(Object result) {
        Bitmap image = this.bitmap;
        BaseVideoActivity baseVideoActivity = this.host;
        String fileName = this.name;
        // The result is cast to a Map but none of its entries are read, so the save runs whatever
        // it holds. A result that is not a Map throws ClassCastException here.
        Map it = (Map) result;
        Intrinsics.checkNotNullParameter(baseVideoActivity, "this$0");
        Intrinsics.checkNotNullParameter(fileName, "$name");
        ImageSaver.save(image, baseVideoActivity, fileName);
    }

    public BitmapSaveCallback(Bitmap bitmap, BaseVideoActivity host, String name) {
        this.bitmap = bitmap;
        this.host = host;
        this.name = name;
    }
}
