/*
 * Drives WatchFacePresenter through three backend calls against a LocalBackend: create an order,
 * query order history, then query bought faces. Each result comes back through a WatchFaceView
 * callback and is kept in an AtomicReference. The test waits with MainLooperAwait after each call
 * until its reference is set, so the history query only runs once the order exists. The assertions
 * run after the backend is closed and use only the kept results.
 */
package com.yc.pedometer.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yc.pedometer.MainLooperAwait;
import com.yc.pedometer.watchface.bean.WatchFaceAll;
import com.yc.pedometer.watchface.request.CreateOrderRequest;
import com.yc.pedometer.watchface.result.QueryHistoryOrdersResult;
import com.yc.pedometer.watchface.result.SignOrderResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standin.backend.LocalBackend;

/** A face's order is made; the user's order history lists it, unpaid, and no face is bought while nothing is paid. */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceOrderHistoryTest {

    @Test
    public void madeOrderIsListedUnpaidAndNothingIsBought() throws Exception {
        // The callbacks write these references and the await lambdas read them; a holder object is
        // needed because lambdas can only capture effectively final locals.
        AtomicReference<SignOrderResult> made = new AtomicReference<>();
        AtomicReference<QueryHistoryOrdersResult> history = new AtomicReference<>();
        AtomicReference<WatchFaceAll> bought = new AtomicReference<>();
        WatchFacePresenter presenter = new WatchFacePresenter(new WatchFaceModelImpl(), new WatchFaceView() {
            @Override
            public void createOrderResult(boolean enable, SignOrderResult result) {
                made.set(result);
            }

            @Override
            public void queryHistoryOrdersResult(boolean enable, QueryHistoryOrdersResult result) {
                history.set(result);
            }

            @Override
            public void getUserBoughtWatchFaceResult(boolean enable, WatchFaceAll result) {
                bought.set(result);
            }
        });
        // try-with-resources closes the backend once all three answers have arrived, even if a
        // wait throws.
        try (LocalBackend backend = LocalBackend.start()) {
            CreateOrderRequest order = new CreateOrderRequest();
            order.setWatchID("4");
            order.setCurrency(OrderConstant.USD);
            order.setAmount(1.99f);
            order.setPayType(OrderConstant.PAY_TYPE_WECHAT);
            presenter.createOrder(order);
            // Each wait is bounded by 10000 and polls its reference, so a callback that never
            // fires ends the wait instead of hanging.
            MainLooperAwait.await(10000, () -> made.get() != null);
            presenter.queryHistoryOrders();
            MainLooperAwait.await(10000, () -> history.get() != null);
            presenter.getUserBoughtWatchFace();
            MainLooperAwait.await(10000, () -> bought.get() != null);
        }
        // The history must hold exactly the one order made above, with the same order number and
        // still in the waiting-for-payment state.
        assertEquals(1, history.get().getCount());
        assertEquals(made.get().getOrderNumber(), history.get().getList().get(0).getOrderNumber());
        assertEquals(OrderConstant.PAY_STATE_WAIT, history.get().getList().get(0).getOrderStatus());
        // Nothing is paid, so the bought list must be empty rather than null.
        assertTrue(bought.get().getList().isEmpty());
    }
}
