// Small working replacement for Matisse's selection builder (com.zhihu.matisse, not served):
// forResult opens the system image picker; settings the system picker has no place for are taken and not used.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

/**
 * Only the MIME types and the pick count reach the picker intent.
 */
public final class SelectionCreator {
    private final Matisse mMatisse;
    private final Set<MimeType> mMimeTypes;
    private int mMaxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        mMatisse = matisse;
        mMimeTypes = mimeTypes;
    }

    public SelectionCreator theme(int themeId) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        mMaxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        String[] mimeTypes = new String[mMimeTypes.size()];
        int i = 0;
        for (MimeType mimeType : mMimeTypes) {
            mimeTypes[i++] = mimeType.mMimeTypeName;
        }
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        // Matisse caps picks at the limit, but the system picker counts nothing here, so
        // maxSelectable(9) only allows several picks.
        if (mMaxSelectable > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        mMatisse.startForResult(intent, requestCode);
    }
}
