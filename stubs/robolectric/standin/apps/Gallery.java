package standin.apps;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Stands in for the phone's gallery: a pick of an image (ACTION_PICK of image/*) is answered with the picture the run
 * names in the setting "gallery.image" (a file path), as a user choosing it there would. With no picture named, or for a
 * pick of anything else (a contact), nothing answers.
 */
public final class Gallery {
    public static final String SETTING = "gallery.image";

    private Gallery() {
    }

    /** The gallery's answer to the app's request: an Intent holding the chosen picture's Uri, or null. */
    public static Intent pick(Intent asked) {
        String path = System.getProperty(SETTING);
        boolean image = asked.getType() != null && asked.getType().startsWith("image/");
        if (!Intent.ACTION_PICK.equals(asked.getAction()) || !image || path == null || !new File(path).isFile()) {
            return null;
        }
        return new Intent().setData(Uri.fromFile(new File(path).getAbsoluteFile()));
    }
}
