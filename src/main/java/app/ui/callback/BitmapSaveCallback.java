/*
 * Holds a bitmap, its host activity and a file name, and when an activity result map arrives it
 * hands all three to ImageSaver.save.
 */
package app.ui.callback;

import android.graphics.Bitmap;

import androidx.activity.result.ActivityResultCallback;

import app.image.ImageSaver;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapSaveCallback implements ActivityResultCallback<Map<String, Boolean>> {
    public final Bitmap bitmap;
    public final BaseVideoActivity host;
    public final String name;

    @Override
    public final void onActivityResult(Map<String, Boolean> result) {
        Bitmap image = this.bitmap;
        BaseVideoActivity baseVideoActivity = this.host;
        String fileName = this.name;
        // None of the result entries are read, so the save runs whatever the user chose.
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
