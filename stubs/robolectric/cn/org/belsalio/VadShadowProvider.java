// Registers the stand-in for the native VAD engine (libimsl_vad) with Robolectric, for every test
// and the app start.
package cn.org.belsalio;

import java.util.AbstractMap.SimpleEntry;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

public class VadShadowProvider implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[] {"cn.org.belsalio.imslvad"};
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.singletonList(new SimpleEntry<>("cn.org.belsalio.imslvad", ShadowImslvad.class.getName()));
    }
}
