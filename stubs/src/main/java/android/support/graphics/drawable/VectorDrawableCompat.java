/*
 * Plain stand-in for the support library's vector drawable (support-vector-drawable 25.3.1, not
 * served here): appcompat's AppCompatDrawableManager tests drawables against this class the first
 * time an appcompat widget (Toolbar) loads a drawable. On SDK 21 and later the platform's
 * VectorDrawable serves, so the class is only needed to exist.
 */
package android.support.graphics.drawable;

import android.graphics.drawable.Drawable;

public abstract class VectorDrawableCompat extends Drawable {
}
