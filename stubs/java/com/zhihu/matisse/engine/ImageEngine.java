// Small working replacement for Matisse's ImageEngine (com.zhihu.matisse, not served): how a picker
// would draw an image; the system picker draws its own, so nothing here calls it.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, ImageView imageView, Uri uri);
}
