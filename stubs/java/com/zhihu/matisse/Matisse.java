// Small working replacement for Matisse (com.zhihu.matisse, not served): picks images with the
// system picker and returns the picked files' paths.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.elnora.cnchess.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    // Kept from the last from() call: obtainPathResult gets only the result intent, and content
    // uris need a resolver to become file paths.
    private static Context sContext;

    private final Activity mActivity;
    private final Fragment mFragment;

    private Matisse(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public static Matisse from(Activity activity) {
        sContext = activity.getApplicationContext();
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        sContext = fragment.getActivity().getApplicationContext();
        return new Matisse(null, fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes);
    }

    void startForResult(Intent intent, int requestCode) {
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Paths of the picked files: every item of the clip data when several were picked, else the
     * intent's data uri.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                paths.add(AppUtils.getPath(sContext, clipData.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            paths.add(AppUtils.getPath(sContext, data.getData()));
        }
        return paths;
    }
}
