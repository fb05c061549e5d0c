/*
 * Checks the AI agents screen against an agent service run locally and a watch connected through
 * FreshWatch. setUp connects the watch, starts the service and keeps the current last-connected
 * address. It then records a bound device with AI provider 1, and tearDown disconnects and puts
 * those settings back. The test waits for the AI SDK to initialise, opens the screen and adds one
 * agent to the watch. It then asks that agent a question and tries an empty one.
 */
package com.yc.pedometer.ui.activity.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.MainLooperAwait;
import com.yc.pedometer.gptapi.GptApiAdFlaStreamUtils;
import com.yc.pedometer.sdk.FreshWatch;
import com.yc.pedometer.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.agent.LocalAgentService;
import standin.watch.ShadowWatchGatt;
import standin.watch.StandInWatch;

/** With a watch of AI provider 1 the agents screen lists the agent service's catalogue; a tapped agent goes on the connected watch's list and answers what is asked of it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class AIAgentActivityTest {
    private String address;
    private Application app;
    private StandInWatch watch;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        watch = FreshWatch.install(app);
        FreshWatch.connectAndSync(app, watch);
        LocalAgentService.start();
        SPUtil sp = SPUtil.getInstance();
        // Read before it is overwritten below, so tearDown can put it back.
        address = sp.getLastConnectDeviceAddress();
        sp.setBindDeviceStatus(1);
        sp.setLastConnectDeviceAddress("C0:FF:EE:00:00:01");
        sp.setDeviceAIProvider(1);
    }

    /** The settings store and the AI SDK's initialisation are process-wide: later tests start from a fresh app's. */
    @After
    public void tearDown() throws Exception {
        FreshWatch.disconnect(app, 500);
        SPUtil.getInstance().setAIAgentList(null);
        SPUtil.getInstance().setDeviceAIProvider(0);
        SPUtil.getInstance().setBindDeviceStatus(0);
        // Restores the address kept in setUp, which is whatever the app held before this test.
        SPUtil.getInstance().setLastConnectDeviceAddress(address);
        ReflectionHelpers.setStaticField(GptApiAdFlaStreamUtils.class, "initSuccess", false);
        ReflectionHelpers.setStaticField(GptApiAdFlaStreamUtils.class, "initMacTemp", null);
    }

    @Test
    public void aTappedAgentGoesOnTheWatchsListAndAnswersAQuestion() throws Exception {
        GptApiAdFlaStreamUtils.getInstance();
        // initSuccess is private and set asynchronously, so it is read by reflection and polled
        // for up to 20 s before the screen is built.
        MainLooperAwait.await(20000, () -> ReflectionHelpers.<Boolean>getStaticField(GptApiAdFlaStreamUtils.class, "initSuccess"));
        AIAgentActivity screen = Robolectric.buildActivity(AIAgentActivity.class).setup().get();
        RecyclerView agents = screen.findViewById(R.id.rv_agents);
        // the catalogue's agents that the app lists: Why, Story, English, Speech to text
        MainLooperAwait.await(10000, () -> agents.getAdapter().getItemCount() == 4);
        // Lets the list lay out its rows, since getChildAt only returns rows that have been laid
        // out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Child 1 is the second listed agent, Story in the order above. Its watch icon both stores
        // it in the agent list and sends it to the watch.
        agents.getChildAt(1).findViewById(R.id.iv_watch_pre).performClick();
        assertEquals("sttstoryJcElbVyoVa", SPUtil.getInstance().getAIAgentList().get(0).getAismartCode());
        // The send to the watch is asynchronous, so the watch's agent list is polled for up to 500
        // ms.
        FreshWatch.waitFor(500, () -> !watch.agents.isEmpty());
        // Exactly one entry, the number the watch received for that agent.
        assertEquals(java.util.Collections.singletonList(11), watch.agents);

        EditText question = screen.findViewById(R.id.et_question);
        question.setText("Tell me a story about a cat");
        screen.findViewById(R.id.bt_ask).performClick();
        TextView answer = screen.findViewById(R.id.tv_answer);
        // contentEquals is used because getText returns a CharSequence that need not be a String.
        MainLooperAwait.await(10000, () -> "You said: Tell me a story about a cat".contentEquals(answer.getText()));

        // an empty question is not sent
        question.setText("");
        screen.findViewById(R.id.bt_ask).performClick();
        assertEquals("Please enter content", ShadowToast.getTextOfLatestToast());
        // The answer is still the earlier one, so the empty question produced no reply.
        assertEquals("You said: Tell me a story about a cat", answer.getText().toString());
    }
}
