/*
 * Checks how SegmentTextView shows final and temporary text. Final text stays in the base color.
 * Only the current temporary text follows it, colored by a single span. A new temporary text
 * replaces the earlier one, and adding final text leaves no color span.
 */
package com.pellanex.sdk.core.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SegmentTextViewTest {

    @Test
    public void finalTextStaysAndOnlyTheTemporaryTailIsHighlighted() {
        SegmentTextView view = new SegmentTextView(RuntimeEnvironment.getApplication());
        view.setColorConfig(Color.BLACK, Color.RED);
        view.addFinalText("Hello ");
        view.updateTemporaryText("wor");
        // The second temporary text replaces "wor" rather than extending it, which gives "Hello
        // world".
        view.updateTemporaryText("world");

        Spanned text = (Spanned) view.getText();
        assertEquals("Hello world", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // The span starts at 6, right after the 6 characters of "Hello ".
        assertEquals(6, text.getSpanStart(spans[0]));
        assertEquals(Color.RED, spans[0].getForegroundColor());
        assertEquals(Color.BLACK, view.getCurrentTextColor());

        view.addFinalText("world.");
        // Once final text is added, the span of the temporary part is gone.
        assertEquals(0, ((Spanned) view.getText()).getSpans(0, view.getText().length(), ForegroundColorSpan.class).length);
    }
}
