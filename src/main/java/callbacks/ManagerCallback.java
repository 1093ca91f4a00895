/*
 * Deprecated callback that hands a non-null Glide RequestManager to its single method.
 */
package callbacks;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;

@Deprecated 
public interface ManagerCallback {
    public void deliver(@NonNull RequestManager requestManager);
}
