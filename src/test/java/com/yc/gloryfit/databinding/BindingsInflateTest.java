/*
 * Finds every compiled ViewBinding class in the databinding package by listing the directory that
 * holds ActivityAboutBinding.class. It calls each class's static inflate(LayoutInflater) by
 * reflection and requires a root view and a non-null value in every public instance field. The
 * inflater's context carries a MaterialComponents theme so that layouts using those widgets can
 * inflate.
 */
package com.yc.gloryfit.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import com.yc.gloryfit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingsInflateTest {
    /** Every binding class of the build inflates its own layout and finds each view it binds. */
    @Test
    public void everyBindingInflatesWithAllViews() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light_NoActionBar));
        // Turning the resource URL into a File works only while the classes sit in a directory on
        // the class path, not inside a jar.
        File dir = new File(ViewBinding.class.getClassLoader()
                .getResource("com/yc/gloryfit/databinding/ActivityAboutBinding.class").toURI()).getParentFile();
        int count = 0;
        for (String name : dir.list()) {
            if (!name.endsWith("Binding.class")) {
                continue;
            }
            Class<?> cls = Class.forName("com.yc.gloryfit.databinding." + name.replace(".class", ""));
            ViewBinding binding = (ViewBinding) cls.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            assertNotNull(cls.getSimpleName(), binding.getRoot());
            for (Field f : cls.getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    assertNotNull(cls.getSimpleName() + "." + f.getName(), f.get(binding));
                }
            }
            count++;
        }
        // The floor of 60 stops the test from passing when the listing finds few or no bindings.
        assertTrue("bindings found: " + count, count > 60);
    }
}
