// Stand-in for Google UMP's FormError (not served by any registry): the stand-in never fails, so
// nothing makes one.
package com.google.android.ump;

public final class FormError {
}
