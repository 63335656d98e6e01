package com.cynonex.gsc_assistant.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import com.cynonex.gsc_assistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    /** Every binding class inflates its layout in the app's theme and binds the inflated root. */
    @Test
    public void everyBindingInflatesAndBindsItsLayout() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_GSCAssistant);
        LayoutInflater inflater = LayoutInflater.from(context);
        String[] files = new File("src/main/java/com/cynonex/gsc_assistant/databinding").list();
        Arrays.sort(files);
        List<String> failures = new ArrayList<>();
        for (String file : files) {
            String name = file.replace(".java", "");
            try {
                Class<?> binding = Class.forName("com.cynonex.gsc_assistant.databinding." + name);
                FrameLayout parent = new FrameLayout(context);
                Object bound = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                        .invoke(null, inflater, parent, true);
                View root = (View) binding.getMethod("getRoot").invoke(bound);
                assertEquals(parent, root.getParent());
                Object again = binding.getMethod("bind", View.class).invoke(null, root);
                assertEquals(root, binding.getMethod("getRoot").invoke(again));
            } catch (Throwable t) {
                Throwable cause = t;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(name + ": " + cause);
            }
        }
        assertTrue(failures.toString(), failures.isEmpty());
    }
}
