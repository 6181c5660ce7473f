/*
 * Shows one existing order and lets the user pay it. initView reads the record id from the intent
 * and starts a MESSAGE_ID_REFRESH_UI load. loadData fetches the order by that id, and refresh
 * fills the fields and keeps the OrderRecord in order. Pressing confirm runs message id 1001 only
 * when order is set and its pay-way id is "1" to "4". That request sends the order number with the
 * app token to balance payment. refresh closes the screen only when the result succeeds with data
 * Boolean.TRUE.
 */
package com.renmeren.hao.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renmeren.hao.R;
import com.renmeren.hao.activity.base.BaseActivity;
import com.renmeren.hao.app.MyApplication;
import com.renmeren.hao.constant.Constant;
import com.renmeren.hao.entity.Msg;
import com.renmeren.hao.entity.OrderRecord;
import com.renmeren.hao.entity.manager.OrderManager;

/**
 * 提交在线支付页面
 */
public class SubmitPayActivity extends BaseActivity implements View.OnClickListener
{

    //订单号
    private EditText mOrderNumber = null;

    //收货人
    private EditText mReceiverName = null;

    //收货地址
    private EditText mReceiveAddress = null;

    //收货手机
    private EditText mReceiverMobile = null;

    //收货电话
    private EditText mReceiverPhone = null;

    private EditText mMessage = null;

    //应付金额
    private EditText mMoney = null;

    //支付方式
    private EditText mPayWay = null;

    //确认按钮
    private Button mConfirm = null;

    //订单id
    private String mRecordId = null;

    //订单
    private OrderRecord order = null;

    /**
     * Read from the INTENT_BUNDLE_KEY_GROUP_ID extra; Bundle.getBoolean gives false when the key
     * is absent.
     */
    private Boolean isOnlinePay = false;

    @Override
    protected void initData()
    {

    }

    @Override
    protected void initView()
    {
        setContentView(R.layout.activity_submit_pay);

        TextView titleTxt = (TextView) findViewById(R.id.txt_nav_center);
        titleTxt.setText("我的订单");

        Button navLeftButton = (Button) findViewById(R.id.btn_nav_left);
        navLeftButton.setOnClickListener(this);

        mOrderNumber = (EditText) findViewById(R.id.submit_pay_order_num);
        mReceiverName = (EditText) findViewById(R.id.submit_pay_receiver_name);
        mReceiveAddress = (EditText) findViewById(R.id.submit_pay_receive_address);
        mReceiverMobile = (EditText) findViewById(R.id.submit_pay_receiver_mobile);
        mReceiverPhone = (EditText) findViewById(R.id.submit_pay_receiver_phone);
        mMessage = (EditText) findViewById(R.id.submit_pay_message);
        mMoney = (EditText) findViewById(R.id.submit_pay_money);
        mPayWay = (EditText) findViewById(R.id.submit_pay_way);

        mConfirm = (Button) findViewById(R.id.submit_pay_confirm);
        mConfirm.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null)
        {
            Bundle bundle = intent.getExtras();

            // Without extras mRecordId stays null and is still passed to getOrderInfo by the load
            // started below.
            mRecordId = bundle.getString(Constant.BUNDLE_VALUE_BALANCE_INFO);

            isOnlinePay = bundle.getBoolean(Constant.INTENT_BUNDLE_KEY_GROUP_ID);
        }

        /**网络请求**/
        mDialog.startLoad();
        runLoadThread(Constant.MESSAGE_ID_REFRESH_UI, null);

    }

    @Override
    protected Object[] loadData(int messageId, Object o)
    {
        Object[] data = null;

        // For 1001 the array has one slot, which stays null when no order has been loaded yet.
        switch (messageId)
        {
            case Constant.MESSAGE_ID_REFRESH_UI://获取订单信息
                data = new Object[1];
                data[0] = OrderManager.getOrderInfo(mRecordId);
                break;

            case 1001://余额支付
                data = new Object[1];

                if (order != null)
                {
                    int token = MyApplication.instance.token; //令牌

                    String orderNumber = order.getOrderNum();
                    data[0] = OrderManager.balancePayment(token, orderNumber);//支付
                }
                break;
        }

        return data;
    }

    @Override
    public void refresh(int messageId, Object o)
    {
        // The loading animation is ended here on the main thread, once the answer has come.
        if (mDialog != null && mDialog.isShowing())
        {
            mDialog.onlyEndLoadAnimation();
        }
        if (o != null)
        {
            Object[] data = (Object[]) o;

            switch (messageId)
            {
                case Constant.MESSAGE_ID_REFRESH_UI://获取订单信息

                    if (data[0] != null)
                    {
                        Msg msg = (Msg) data[0];

                        // order is set only on a successful fetch; until then pressing confirm
                        // shows a busy toast instead of paying.
                        if (msg.isSuccess())
                        {
                            //获取到值
                            order = (OrderRecord) msg.getData();

                            if (order != null)
                            {
                                mOrderNumber.setText(order.getOrderNum());
                                mReceiverName.setText(order.getReceiverName());
                                mReceiveAddress.setText(order.getAddress());
                                mReceiverMobile.setText(order.getReceiveTime());
                                mReceiverPhone.setText(order.getReceiverPhone());
                                mMessage.setText(order.getStatusTitle());
                                mMoney.setText(order.getTotalMoney()+"");
                                mPayWay.setText(order.getPayWay());
                            }
                        } else
                        {
                            Toast.makeText(this, msg.getMsg(), 2000).show();
                        }
                    }
                    break;
                case 1001://提交请求

                    Msg paymentMsg = (Msg) data[0];

                    // Payment counts as done only when the Msg succeeds and its data equals
                    // Boolean.TRUE. Any other data, including null, shows the message and keeps
                    // the screen open.
                    if (paymentMsg.isSuccess() && Boolean.TRUE.equals(paymentMsg.getData()))
                    {
                        //支付成功
                        Toast.makeText(SubmitPayActivity.this, paymentMsg.getMsg(), 1000).show();
                        finish();

                    } else
                    {
                        Toast.makeText(SubmitPayActivity.this, paymentMsg.getMsg(), 2000).show();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {
            case R.id.btn_nav_left:
                finish();
                break;
            case R.id.submit_pay_confirm://点击支付
                if (order != null)
                {
                    // Only pay-way ids "1" through "4" start balance payment; any other id leaves
                    // the screen unchanged with no message.
                    if (order.getPayWayId().equals("2") || order.getPayWayId().equals("3") ||
                            order.getPayWayId().equals("1") || order.getPayWayId().equals("4"))
                    {
                        mDialog.startLoad();
                        runLoadThread(1001, null);
                    }

                } else
                {
                    Toast.makeText(SubmitPayActivity.this, "网络繁忙", 2000).show();
                }
                break;
        }
    }


    /** 检测Email/昵称/手机号码*/
    private boolean checkUserName(String username)
    {
        /** 检测昵称*/
        if (username.matches(Constant.textNum))
        {
            return true;
        }

        /** 检测Email*/
        if (username.matches(Constant.mailbox))
        {
            return true;
        }

        /** 检测手机号码*/
        if (username.matches(Constant.phone))
        {
            return true;
        }

        // The result is true when username matches Constant.textNum, Constant.mailbox or
        // Constant.phone, tried in that order, and false only when none of the three matches.
        return false;
    }

}
