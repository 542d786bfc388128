/*
 * Stand-in for the shrunk name under which the code calls the picture-selector library: a thin
 * type that hands every call on to picker.PictureSelector (g with, i onActivityResult,
 * k openCamera, f OnResultCallback).
 */
package ke;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import picker.PictureSelector;

public class a {
    private final PictureSelector selector;

    public interface f {
        void a(Bitmap result, String imagePath);
    }

    private a(Activity activity) {
        selector = PictureSelector.with(activity);
    }

    public static a g(Activity activity) {
        return new a(activity);
    }

    public void i(int requestCode, int resultCode, Intent data, f callback) {
        selector.onActivityResult(requestCode, resultCode, data, callback::a);
    }

    public void k(Fragment fragment, Activity activity) {
        selector.openCamera(fragment, activity);
    }
}
