/*
 * Activity with one button per watch face order call, used to try the order flow by hand. Each
 * click builds a request from the current order number and passes it to the WatchFacePresenter.
 * The presenter answers through the WatchFaceView callbacks, which log the result as JSON. Two
 * callbacks also feed later clicks: creating an order replaces the stored order number and starts
 * a WeChat payment with the signed fields, and creating a refund stores the refund order id that
 * the refund query uses.
 */
package com.yc.pedometer.watchface;

import android.view.View;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivityTestOrderBinding;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.ui.activity.base.BaseVActivity;
import com.yc.pedometer.watchface.request.CreateOrderRequest;
import com.yc.pedometer.watchface.request.OrderNumberRequest;
import com.yc.pedometer.watchface.request.QueryRefundOrderRequest;
import com.yc.pedometer.watchface.request.UpdateOrderRequest;
import com.yc.pedometer.watchface.result.BaseOrderResult;
import com.yc.pedometer.watchface.result.QueryHistoryOrdersResult;
import com.yc.pedometer.watchface.result.RefundOrderResult;
import com.yc.pedometer.watchface.result.SignOrderResult;

public class TestWatchFaceActivity extends BaseVActivity<ActivityTestOrderBinding, WatchFacePresenter> implements WatchFaceView {
    /**
     * Order number sent by every order button until createOrderResult overwrites it with the
     * number of the newly created order.
     */
    private String mOrderNumber = "1725676034";
    /**
     * Null until createRefundOrderResult runs, so querying a refund before creating one sends a
     * request with a null id.
     */
    private String mRefundOrderId;
    /**
     * WeChat API handle created in init; createOrderResult needs it to send the payment request.
     */
    private IWXAPI api;

    @Override
    public void init() {
        // These ids match the cases handled in onClick.
        int[] mClickIds = {
                R.id.back,
                R.id.createOrder,
                R.id.queryOrderPayState,
                R.id.queryHistoryOrders,
                R.id.cancelOrder,
                R.id.createRefundOrder,
                R.id.queryRefundOrder,
                R.id.deleteOrder,
                R.id.updateOrder,
                R.id.querySignOrder,
        };
        addClickListener(mClickIds);

        // The same app id string is used here, in registerApp and later in PayReq.appId; changing
        // one means changing all three.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public WatchFacePresenter getPresenter() {
        // The presenter gets this activity as its view, which is how results come back to the
        // callbacks below.
        return new WatchFacePresenter(new WatchFaceModelImpl(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.querySignOrder:
                OrderNumberRequest orderNumberRequest10 = new OrderNumberRequest(mOrderNumber);
                mPresenter.querySignOrder(orderNumberRequest10);
                break;
            case R.id.updateOrder:
                UpdateOrderRequest updateOrderRequest = new UpdateOrderRequest();
                updateOrderRequest.setOrderNumber(mOrderNumber);
                // Pay type 1 is OrderConstant.PAY_TYPE_WECHAT.
                updateOrderRequest.setPayType(1);
                mPresenter.updateOrder(updateOrderRequest);
                break;
            case R.id.deleteOrder:
                OrderNumberRequest orderNumberRequest9 = new OrderNumberRequest(mOrderNumber);
                mPresenter.deleteOrder(orderNumberRequest9);
                break;
            case R.id.queryRefundOrder:
                QueryRefundOrderRequest queryRefundOrderRequest = new QueryRefundOrderRequest();
                // Uses the id stored by createRefundOrderResult.
                queryRefundOrderRequest.setRefundOrderId(mRefundOrderId);
                mPresenter.queryRefundOrder(queryRefundOrderRequest);
                break;
            case R.id.createRefundOrder:
                OrderNumberRequest orderNumberRequest8 = new OrderNumberRequest(mOrderNumber);
                mPresenter.createRefundOrder(orderNumberRequest8);
                break;
            case R.id.cancelOrder:
                OrderNumberRequest orderNumberRequest7 = new OrderNumberRequest(mOrderNumber);
                mPresenter.cancelOrder(orderNumberRequest7);
                break;
            case R.id.queryHistoryOrders:
                // The only order call here that needs no order number.
                mPresenter.queryHistoryOrders();
                break;
            case R.id.queryOrderPayState:
                OrderNumberRequest orderNumberRequest = new OrderNumberRequest(mOrderNumber);
                mPresenter.queryOrderPayState(orderNumberRequest);
                break;
            case R.id.createOrder:
                CreateOrderRequest createOrderRequest = new CreateOrderRequest();
                // Fixed test order: watch id "6583001", amount 1.0 in CNY, paid through WeChat.
                // The reply arrives in createOrderResult.
                createOrderRequest.setWatchID("6583001");
                createOrderRequest.setCurrency(OrderConstant.CNY);
                createOrderRequest.setAmount(1f);
                createOrderRequest.setPayType(OrderConstant.PAY_TYPE_WECHAT);
                mPresenter.createOrder(createOrderRequest);

                break;
            default:
                break;
        }
    }


    @Override
    public void createOrderResult(boolean enable, SignOrderResult signOrderResult) {
        // Gson turns the whole result into JSON for the log.
        LogUtils.i(OrderConstant.TAG, "createOrderResult enable = " + enable + ",result = " + new Gson().toJson(signOrderResult));
        // From here on, every order button acts on this new order.
        mOrderNumber = signOrderResult.getOrderNumber();

        {
            // Apart from the app id, every PayReq field is copied from the SignOrderResult.
            // sendReq then hands the request to WeChat to carry out the payment.
            PayReq request2 = new PayReq();
            request2.appId = "YOUR_WECHAT_APP_ID";
            request2.partnerId = signOrderResult.getPartnerId();
            request2.prepayId = signOrderResult.getPrepayId();
            request2.nonceStr = signOrderResult.getNonceStr();
            request2.timeStamp = signOrderResult.getTimeStamp();
            request2.packageValue = signOrderResult.getPackageX();
            request2.sign = signOrderResult.getSign();
            api.sendReq(request2);
        }
    }

    @Override
    public void queryOrderPayStateResult(boolean enable, BaseOrderResult baseOrderResult) {
        // Logs only, like the other callbacks below except createRefundOrderResult.
        LogUtils.i(OrderConstant.TAG, "queryOrderPayStateResult enable = " + enable + ",result = " + new Gson().toJson(baseOrderResult));
    }

    @Override
    public void queryHistoryOrdersResult(boolean enable, QueryHistoryOrdersResult queryHistoryOrdersResult) {
        LogUtils.i(OrderConstant.TAG, "queryHistoryOrdersResult enable = " + enable + ",result = " + new Gson().toJson(queryHistoryOrdersResult));
    }



    @Override
    public void cancelOrderResult(boolean enable, BaseOrderResult baseOrderResult) {
        LogUtils.i(OrderConstant.TAG, "cancelOrderResult enable = " + enable + ",result = " + new Gson().toJson(baseOrderResult));
    }

    @Override
    public void createRefundOrderResult(boolean enable, RefundOrderResult result) {
        LogUtils.i(OrderConstant.TAG, "createRefundOrderResult enable = " + enable + ",result = " + new Gson().toJson(result));
        // Kept for the queryRefundOrder button.
        mRefundOrderId = result.getRefundOrderId();
    }

    @Override
    public void queryRefundOrderResult(boolean enable, RefundOrderResult result) {
        LogUtils.i(OrderConstant.TAG, "queryRefundOrderResult enable = " + enable + ",result = " + new Gson().toJson(result));
    }

    @Override
    public void deleteOrderResult(boolean enable, BaseOrderResult result) {
        LogUtils.i(OrderConstant.TAG, "deleteOrderResult enable = " + enable + ",result = " + new Gson().toJson(result));
    }

    @Override
    public void updateOrderResult(boolean enable, SignOrderResult result) {
        LogUtils.i(OrderConstant.TAG, "updateOrderResult enable = " + enable + ",result = " + new Gson().toJson(result));
    }

    @Override
    public void querySignOrderResult(boolean enable, SignOrderResult result) {
        LogUtils.i(OrderConstant.TAG, "querySignOrderResult enable = " + enable + ",result = " + new Gson().toJson(result));
    }


}
