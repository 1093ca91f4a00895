/*
 * Hosts one fragment whose class is chosen at runtime. startHost or launchHost put a Class into
 * the intent extra "clazz", merged with the caller's bundle. onCreate reads that Class back,
 * builds the fragment through its public no-argument constructor, passes it the intent extras and
 * places it in layout_common_root under the tag "fragment_tab". onBackPressed and onActivityResult
 * look the fragment up again by that tag, and onActivityResult calls it back when it implements
 * ResultListener.
 */
package com.dalrevo.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import app.util.Logger;

import com.dalrevo.guard.R;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import app.base.BaseActivity;
import app.base.BaseFragment;

public class BaseCommonActivity extends BaseActivity {
    /**
     * Implemented by a hosted fragment that wants to know when this activity receives
     * onActivityResult; it gets no request code, result code or data.
     */
    public interface ResultListener {
        void onResult();
    }

    /**
     * Set in onCreate from the "clazz" extra; it stays null when the extra is missing or is not a
     * Class, and then no fragment is added.
     */
    public Class<?> fragClass;

    /**
     * Does nothing when context is null; bundle entries are merged into the same extras after
     * "clazz", so a bundle key named "clazz" replaces the class.
     */
    public static void startHost(Activity context, Class<?> clazz, Bundle bundle) {
        if (context != null) {
            Intent intent = new Intent(context, BaseCommonActivity.class);
            intent.putExtra("clazz", clazz);
            if (bundle != null) intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * With a null launcher it falls back to a plain startActivity, so no result comes back to the
     * caller; a null activity makes it do nothing.
     */
    public static void launchHost(ActivityResultLauncher<Intent> launcher, FragmentActivity activity, Class clazz, Bundle bundle) {
        if (activity != null) {
            Intent intent = new Intent(activity, BaseCommonActivity.class);
            intent.putExtra("clazz", clazz);
            if (bundle != null) intent.putExtras(bundle);
            if (launcher != null) launcher.launch(intent);
            else activity.startActivity(intent);
        }
    }

    /**
     * Always null because onCreate sets its own fixed layout.
     */
    @Override
    @Nullable
    public final Object getLayoutSource() {
        return null;
    }

    @SuppressWarnings("all")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_common);
        if (getIntent() != null) {
            Serializable object = getIntent().getSerializableExtra("clazz");
            // A missing extra gives null, which fails instanceof, so the log branch also covers
            // the case where no class was passed.
            if (object instanceof Class) {
                try {
                    fragClass = (Class<?>) object;
                } catch (ClassCastException e) {
                    Logger.log("Serializable error : " + "ClassCastException ");
                }
            } else {
                Logger.log("Serializable error ： instance is not Class");
            }
        }
        Fragment fragment = initFragment(fragClass);
        if (fragment != null) {
            // The fragment receives every extra, including "clazz" and the caller's bundle
            // entries, as its arguments.
            if (getIntent() != null) fragment.setArguments(getIntent().getExtras());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The "fragment_tab" tag is what onBackPressed and onActivityResult use to find this
            // fragment, so it must match them.
            transaction.replace(R.id.layout_common_root, fragment, "fragment_tab");
            transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
            transaction.commit();
        }
        setStatusBarColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
    }

    /**
     * Returns null only for a null class; any reflection failure becomes
     * Fragment.InstantiationException, and a class that is not a Fragment fails at the cast with
     * an uncaught ClassCastException.
     */
    private Fragment initFragment(Class<?> clazz) {
        Fragment fragment = null;
        if (clazz != null) {
            try {
                Constructor<?> cons = clazz.getConstructor();
                fragment = (Fragment) cons.newInstance();
            } catch (NoSuchMethodException e) {
                throw new Fragment.InstantiationException("Unable to instantiate fragment : could not find Fragment constructor", e);
            } catch (InvocationTargetException e) {
                throw new Fragment.InstantiationException("Unable to instantiate fragment : calling Fragment constructor caused an exception", e);
            } catch (InstantiationException | IllegalAccessException e) {
                throw new Fragment.InstantiationException("Unable to instantiate fragment : make sure class name exists, is public, and has an empty constructor that is public", e);
            }
        } else {
            Logger.log("initFragment error clazz is null");
        }
        return fragment;
    }

    @Override
    public final void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragment_tab");
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).getClass();
        }
        // Back handling runs first, then finishAfterTransition ends the activity so that any
        // shared-element exit transition can play.
        super.onBackPressed();
        finishAfterTransition();
    }

    /**
     * Logs both codes and notifies a ResultListener fragment before the superclass dispatches the
     * result further.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Logger.log("requestCode:" + requestCode + "；resultCode:" + resultCode);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragment_tab");
        if (fragment instanceof ResultListener) {
            ((ResultListener) fragment).onResult();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
