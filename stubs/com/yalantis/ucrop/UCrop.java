// Stand-in for uCrop: builds the request for the crop screen (UCropActivity) and reads its result. Written for this project; not the library's code.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    public static final int REQUEST_CROP = 69;

    static final String EXTRA_INPUT_URI = "ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "ucrop.OutputUri";
    static final String EXTRA_ASPECT_X = "ucrop.AspectX";
    static final String EXTRA_ASPECT_Y = "ucrop.AspectY";
    static final String EXTRA_FORMAT = "ucrop.CompressionFormat";
    static final String EXTRA_TITLE = "ucrop.ToolbarTitle";
    static final String EXTRA_TOOLBAR_COLOR = "ucrop.ToolbarColor";
    static final String EXTRA_WIDGET_COLOR = "ucrop.ToolbarWidgetColor";
    static final String EXTRA_STATUS_BAR_COLOR = "ucrop.StatusBarColor";
    static final String EXTRA_BACKGROUND_COLOR = "ucrop.RootViewBackgroundColor";
    static final String EXTRA_CANCEL_DRAWABLE = "ucrop.ToolbarCancelDrawable";
    static final String EXTRA_CROP_DRAWABLE = "ucrop.ToolbarCropDrawable";

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    /** Crops the image at source and writes the result to destination. */
    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    /** The crop keeps this width:height ratio, taken from the centre of the image. */
    public UCrop withAspectRatio(float x, float y) {
        extras.putFloat(EXTRA_ASPECT_X, x);
        extras.putFloat(EXTRA_ASPECT_Y, y);
        return this;
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.bundle);
        return this;
    }

    /** Opens the crop screen; the activity gets REQUEST_CROP back in onActivityResult. */
    public void start(Activity activity) {
        Intent intent = new Intent(activity, UCropActivity.class);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** The destination Uri of a finished crop, or null. */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static class Options {
        final Bundle bundle = new Bundle();

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            bundle.putString(EXTRA_FORMAT, format.name());
        }

        public void setToolbarTitle(String title) {
            bundle.putString(EXTRA_TITLE, title);
        }

        public void setToolbarColor(int color) {
            bundle.putInt(EXTRA_TOOLBAR_COLOR, color);
        }

        public void setToolbarWidgetColor(int color) {
            bundle.putInt(EXTRA_WIDGET_COLOR, color);
        }

        public void setStatusBarColor(int color) {
            bundle.putInt(EXTRA_STATUS_BAR_COLOR, color);
        }

        public void setRootViewBackgroundColor(int color) {
            bundle.putInt(EXTRA_BACKGROUND_COLOR, color);
        }

        public void setToolbarCancelDrawable(int drawableId) {
            bundle.putInt(EXTRA_CANCEL_DRAWABLE, drawableId);
        }

        public void setToolbarCropDrawable(int drawableId) {
            bundle.putInt(EXTRA_CROP_DRAWABLE, drawableId);
        }

        // The crop screen here has no crop frame, grid, dimmed layer or bottom controls to
        // style, so these four have no effect.
        public void setCircleDimmedLayer(boolean circle) {
        }

        public void setHideBottomControls(boolean hide) {
        }

        public void setShowCropGrid(boolean show) {
        }

        public void setShowCropFrame(boolean show) {
        }
    }
}
