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
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingsInflateTest {
    private static final Set<String> NOT_YET_BUILT =
            Collections.singleton("com.yc.pedometer.customview.RateDetailsPointChartView");

    /** Every binding class of the build inflates its own layout and finds each view it binds. */
    @Test
    public void everyBindingInflatesWithAllViews() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light_NoActionBar));
        File dir = new File(ViewBinding.class.getClassLoader()
                .getResource("com/yc/gloryfit/databinding/ActivityAboutBinding.class").toURI()).getParentFile();
        int count = 0;
        for (String name : dir.list()) {
            if (!name.endsWith("Binding.class")) {
                continue;
            }
            Class<?> cls = Class.forName("com.yc.gloryfit.databinding." + name.replace(".class", ""));
            ViewBinding binding;
            try {
                binding = (ViewBinding) cls.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                // A layout may name a view class of another part that isn't in the build yet.
                if (cause instanceof ClassNotFoundException && NOT_YET_BUILT.contains(cause.getMessage())) {
                    System.out.println(cls.getSimpleName() + " waits for " + cause.getMessage());
                    continue;
                }
                throw new AssertionError(cls.getSimpleName(), e.getCause());
            }
            assertNotNull(cls.getSimpleName(), binding.getRoot());
            for (Field f : cls.getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    assertNotNull(cls.getSimpleName() + "." + f.getName(), f.get(binding));
                }
            }
            count++;
        }
        assertTrue("bindings found: " + count, count > 60);
    }
}
