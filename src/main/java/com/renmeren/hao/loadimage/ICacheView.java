/*
 * Contract for an object holding one Bitmap that callers can set and read back.
 */
package com.renmeren.hao.loadimage;

import android.graphics.Bitmap;

public interface ICacheView {
    void setBitmap(Bitmap bitmap);

    Bitmap getBitmap();
}
