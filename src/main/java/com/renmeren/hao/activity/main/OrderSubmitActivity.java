/*
 * Builds the order confirmation screen from the Order carried, as a Msg, in the launching intent.
 * It shows the delivery address and the commodity list, adds one radio button per logistics option
 * and per payment way, and recomputes the grand total whenever either choice changes. The inner
 * Receiver can replace the address later. It overwrites the same address field that submission
 * reads. Submitting checks the address and both delivery times, then hands MESSAGE_ID_SUBMIT_ORDER
 * to runLoadThread. loadData builds the request for that id and refresh handles its answer. On
 * success refresh saves the delivery window, sends a completion broadcast and closes the screen.
 */
package com.renmeren.hao.activity.main;

import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.renmeren.hao.R;
import com.renmeren.hao.activity.base.BaseActivity;
import com.renmeren.hao.adapter.MyOrderCommodityListAdapter;
import com.renmeren.hao.app.MyApplication;
import com.renmeren.hao.constant.Constant;
import com.renmeren.hao.entity.Address;
import com.renmeren.hao.entity.Commodity;
import com.renmeren.hao.entity.Logistics;
import com.renmeren.hao.entity.Msg;
import com.renmeren.hao.entity.Order;
import com.renmeren.hao.entity.Payment;
import com.renmeren.hao.entity.manager.OrderManager;
import com.renmeren.hao.listview.ListViewForScrollView;
import com.renmeren.hao.manager.sharedpreference.DataSharedPreference;
import com.renmeren.hao.util.StringUtil;
import com.renmeren.hao.view.MyOrderCommodityListItemView;

import java.util.Calendar;
import java.util.List;

/**
 * 提交订单
 */
public class OrderSubmitActivity extends BaseActivity implements View.OnClickListener,
        MyOrderCommodityListItemView.ICommidyListener {

    private TextView mAddressTxt = null;// 地址

    private Button mSubmitOrderBtn = null;//提交订单

    private int mAddressId = -1;// 地址

    private ListViewForScrollView mCommodityListView = null;

    private TextView mTotalMoneyTxt = null;

    private int[] mIdList = null;

    private int[] mNumList = null;

    private float[] mPriceList = null;

    private int mCartId = -1;// 购物车列表ID

    /**
     * Msg taken from the launching intent; its data is the Order this screen displays.
     */
    private Msg msg = null;

    private RadioGroup mLogisticGroup = null;//物流

    private RadioGroup mPaymentGroup = null;//支付方式

    /**
     * Id of the checked payment radio button, which is the payment way's own id parsed to an int;
     * it stays 0 until the user checks one and is sent as is on submit.
     */
    private int mPaymentId = 0;

    /**
     * Id of the checked logistics radio button, set the same way as mPaymentId; 0 until a
     * logistics option is checked.
     */
    private int mLogisticsId = 0;

    private ScrollView mScrollView = null;//滚动条

    private TextView mCounterFee = null;//手续费

    private TextView mTrancportFee = null;//运输费

    private TextView mAllFee = null;//总资费

    /**
     * Order unpacked from msg; its logistics list, pay ways and total money feed the radio groups
     * and every fee sum below.
     */
    private Order news = null;

    private Receiver receiver = null;//地址回调

    private TextView mName = null;

    private TextView mNumber = null;

    private TextView mDetail = null;

    private TextView mNoData = null;//无数据

    private EditText etMessage = null;

    /**
     * Address sent with the order. It starts as the order's own address and is replaced by each
     * non-null address that Receiver gets. initView and the address tap treat getAddressId() == -1
     * as no address. submitOrder checks getRecordId() against "-1".
     */
    private Address address = null;

    /**
     * Start of the delivery window as H:MM text, prefilled from the value saved after the last
     * successful submit.
     */
    private TextView mNowTime = null;

    /**
     * End of the delivery window, filled and saved the same way as mNowTime.
     */
    private TextView mFutureTime = null;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_submit);

        TextView titleTxt = (TextView) findViewById(R.id.txt_nav_center);
        titleTxt.setText(getResources().getString(R.string.fill_in_order));
        Button navLeftButton = (Button) findViewById(R.id.btn_nav_left);
        navLeftButton.setOnClickListener(this);

        receiver = new Receiver();

        // Registered for the "group_id" action so an address picked elsewhere reaches Receiver. It
        // is unregistered in onDestroy, so the two calls must stay paired. From API 33 on,
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts from replacing the address.
        IntentFilter filter = new IntentFilter("group_id");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        mAddressTxt = (TextView) findViewById(R.id.address_txt);
        mSubmitOrderBtn = (Button) findViewById(R.id.submit_order_btn);
        mCommodityListView = (ListViewForScrollView) findViewById(R.id.commodity_list_view_for_srcollview);
        mTotalMoneyTxt = (TextView) findViewById(R.id.order_money_txt);

        RelativeLayout addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
        addressLayout.setOnClickListener(this);

        mSubmitOrderBtn.setOnClickListener(this);

        mLogisticGroup = (RadioGroup) findViewById(R.id.order_submit_choice_logistic);
        mPaymentGroup = (RadioGroup) findViewById(R.id.order_submit_choice_payment);

        mCounterFee = (TextView) findViewById(R.id.counter_fee_txt);
        mTrancportFee = (TextView) findViewById(R.id.trancport_fee_txt);
        mAllFee = (TextView) findViewById(R.id.all_money_txt);

        mName = (TextView) findViewById(R.id.order_submit_name_txt);
        mNumber = (TextView) findViewById(R.id.order_submit_phone);
        mDetail = (TextView) findViewById(R.id.order_submit_detail);

        mNoData = (TextView) findViewById(R.id.order_submit_no_data);

        etMessage = (EditText) findViewById(R.id.shoping_message_etinput);

        mNowTime = (TextView) findViewById(R.id.tv_now);
        mFutureTime = (TextView) findViewById(R.id.tv_future);
        String nowTimeString = new DataSharedPreference(OrderSubmitActivity.this).getNowTime();
        String futureTimeString = new DataSharedPreference(OrderSubmitActivity.this).getFutureTime();

        // The saved times are applied only as a pair; if either is empty, both views keep their
        // layout text.
        if (!StringUtil.isStringEmpty(nowTimeString) && !StringUtil.isStringEmpty(futureTimeString)) {
            mNowTime.setText(nowTimeString);
            mFutureTime.setText(futureTimeString);
        }

        mNowTime.setOnClickListener(this);
        mFutureTime.setOnClickListener(this);

        mScrollView = (ScrollView) findViewById(R.id.order_scroll);
        mScrollView.smoothScrollTo(0, 0);

        Intent intent = getIntent();
        // Everything order-specific below, including the two radio group listeners and the
        // commodity adapter, is set up only when the intent carries extras.
        if (intent != null && intent.getExtras() != null) {
            msg = (Msg) intent.getSerializableExtra(Constant.INTENT_BUNDLE_KEY_ORDER_SUBMIT_ID_INFO);

            // The Msg's data is cast to Order, and the address comes from that order until
            // Receiver replaces it.
            news = (Order) msg.getData();

            address = news.getAddres();

            // An address id of -1 means the order has no delivery address, so the no-data hint is
            // shown and the name, phone and detail views keep their layout text.
            if (address.getAddressId() == -1) {
                mNoData.setVisibility(View.VISIBLE);
            } else {
                mNoData.setVisibility(View.GONE);

                String mobile = address.getReceiverPhone();

                String telephone = address.getTelephone();

                String number = "";

                // The mobile number is preferred; the telephone number is shown only when mobile
                // is null or empty.
                if (mobile != null && !"".equals(mobile)) {
                    number = mobile;
                } else {
                    number = telephone;
                }

                String detail = "";
                if (address.getCheckFlag()) {
                    detail = "";
                }

                mName.setText(number + "(" + address.getReceiverName() + ")");
                mNumber.setText(number);
                mDetail.setText(detail + " " + address.getReceiverAddress() + " " + address.getDetailAddress());


            }


            // Both totals start at the commodity sum; mAllFee changes once a logistics or payment
            // option is checked.
            mTotalMoneyTxt.setText("￥" + news.getTotalMoney());
            mAllFee.setText("￥" + news.getTotalMoney());

            int logisticsSize = news.getLogistics().size();

            List<Logistics> logistics = news.getLogistics();

            // 添加物流方式
            for (int i = 0; i < logisticsSize; i++) {
                RadioButton tempButton = new RadioButton(this);
                tempButton.setText(logistics.get(i).getName());
                tempButton.setTextSize(12);
                // The button's view id is the option's id parsed to an int, so checkedId in the
                // listener below can be matched back to the option: a logistics entry with id "3"
                // gives a button with id 3. An id that is not a decimal integer throws
                // NumberFormatException here.
                tempButton.setId(Integer.valueOf(logistics.get(i).getId()));
                tempButton.setTextColor(getResources().getColor(R.color.light_gray_3));

                mLogisticGroup.addView(tempButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            int payment = news.getPayWay().size();

            List<Payment> payments = news.getPayWay();

            // 添加支付方式
            for (int i = 0; i < payment; i++) {
                RadioButton tempButton = new RadioButton(this);
                tempButton.setText(payments.get(i).getName());
                tempButton.setTextSize(12);
                tempButton.setId(Integer.valueOf(payments.get(i).getId()));
                tempButton.setTextColor(getResources().getColor(R.color.light_gray_3));

                mPaymentGroup.addView(tempButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // On each logistics choice the checked id is stored, that option's express fee is
            // looked up and shown, and the grand total is rebuilt from the order total, the
            // payment fee currently shown in mCounterFee and the express fee.
            mLogisticGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    String money = "";

                    mLogisticsId = checkedId;

                    // Every entry is checked, so if two options share an id the last match
                    // supplies the fee.
                    for (int i = 0; i < news.getLogistics().size(); i++) {
                        if (mLogisticsId == Integer.valueOf(news.getLogistics().get(i).getId())) {
                            money = news.getLogistics().get(i).getExpressFee() + "";
                        }
                    }

                    mTrancportFee.setText("￥" + money);

                    String commidyMoney = news.getTotalMoney();

                    String counterMoney = mCounterFee.getText().toString();

                    double commodityTotal = Double.valueOf(commidyMoney);

                    double ct = 0;

                    // Example: order total "100", a shown payment fee of "￥2.5" and an express fee
                    // of 10 give a grand total of ￥112.5.
                    double expressFee = Double.valueOf(money);

                    // The payment fee is read back from its TextView. Empty text counts as 0;
                    // otherwise the ￥ sign is removed before parsing.
                    if (counterMoney != null && !"".equals(counterMoney)) {
                        ct = Double.valueOf(counterMoney.replace("￥", ""));
                    }

                    double all = commodityTotal + ct + expressFee;

                    mAllFee.setText("￥" + all);
                }
            });

            // Mirror of the logistics listener. It stores the checked payment id, shows that way's
            // poundage as the counter fee and rebuilds the grand total with the express fee read
            // back from mTrancportFee.
            mPaymentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    String money = "";

                    mPaymentId = checkedId;

                    for (int i = 0; i < news.getPayWay().size(); i++) {
                        if (mPaymentId == Integer.valueOf(news.getPayWay().get(i).getId())) {
                            money = news.getPayWay().get(i).getPaymentPoundageAmount() + "";
                        }
                    }

                    mCounterFee.setText("￥" + money);

                    String commidyMoney = news.getTotalMoney();

                    String trancportMoney = mTrancportFee.getText().toString();

                    double commodityTotal = Double.valueOf(commidyMoney);

                    double ct = Double.valueOf(money);

                    double t = 0;

                    // Before any logistics option is picked the transport text may be empty, and
                    // it then counts as 0; a shown value loses its ￥ sign before parsing.
                    if (trancportMoney != null && !"".equals(trancportMoney)) {
                        t = Double.valueOf(trancportMoney.replace("￥", ""));
                    }

                    double all = commodityTotal + t + ct;

                    mAllFee.setText("￥" + all);
                }
            });

            List<Commodity> list = news.getCommodities();

            MyOrderCommodityListAdapter adapter = new MyOrderCommodityListAdapter(this, false);
            adapter.setDataList(list);
            adapter.setCommidyListener(this);
            mCommodityListView.setAdapter(adapter);
        }
    }


    /**
     * Returns the array that refresh unpacks for the same message id. MESSAGE_ID_REFRESH_UI yields
     * two null slots, so refresh's matching branch changes nothing. MESSAGE_ID_SUBMIT_ORDER yields
     * the submit result in slot 0. Any other id returns null.
     */
    @Override
    protected Object[] loadData(int messageId, Object o) {
        Object[] data = null;

        new DataSharedPreference(OrderSubmitActivity.this).getToken();

        switch (messageId) {
            case Constant.MESSAGE_ID_REFRESH_UI:
                data = new Object[2];
                break;

            case Constant.MESSAGE_ID_SUBMIT_ORDER:
                // Address fields come from the current address field, which Receiver may have
                // replaced since initView. Telephone and post code are sent as empty strings.
                String area = address.getReceiverAddress();
                String detailAddre = address.getDetailAddress();
                String telephone = "";// 电话号码
                String mobile = address.getReceiverPhone();// 手机号码
                String postCode = "";// 邮编
                String acceptName = address.getReceiverName();// 收货人姓名
                String message = etMessage.getText().toString();// 留言，跟在配送时间后
                //配送时间：
                String acceptationTime = mNowTime.getText().toString() + " 至 " + mFutureTime.getText().toString();

                data = new Object[1];
                // The token comes from MyApplication. The payment and logistics ids are the
                // checked radio ids, which are still 0 when nothing was checked.
                data[0] = OrderManager.submitOrders(MyApplication.instance.token, mPaymentId, mLogisticsId, acceptName, postCode, telephone,
                        mobile, area, detailAddre, (acceptationTime + " " + message).trim());
                break;
        }

        return data;
    }

    /**
     * Ends the loading animation, then unpacks the Object[] that loadData returned for the same
     * message id; a null result changes nothing else.
     */
    @Override
    public void refresh(int messageId, Object o) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.onlyEndLoadAnimation();
        }

        if (o != null) {

            Object[] data = (Object[]) o;

            switch (messageId) {
                // Slot 0 holds the commodity list and slot 1 an address, and each is applied only
                // when non-null.
                case Constant.MESSAGE_ID_REFRESH_UI:
                    if (data[0] != null) {
                        List<Commodity> list = (List<Commodity>) data[0];

                        MyOrderCommodityListAdapter adapter = new MyOrderCommodityListAdapter(this, false);
                        adapter.setDataList(list);
                        adapter.setCommidyListener(this);
                        mCommodityListView.setAdapter(adapter);

                        float totalMoney = 0;
                        for (Commodity item : list) {
                            // The total is each price times its ordered quantity, summed as float:
                            // 12.5 × 2 plus 3 × 1 gives ￥28.0.
                            totalMoney += item.getCommodityPrice() * item.getNumberInOrder();
                        }
                        mTotalMoneyTxt.setText("￥" + String.valueOf(totalMoney));
                    }

                    if (data[1] != null) {
                        Address memberAddress = (Address) data[1];

                        // The address block is split over lines as area, detail, then name and
                        // phone separated by two spaces.
                        String address = memberAddress.getReceiverAddress() + "\r\n" + memberAddress.getDetailAddress()
                                + "\r\n" + memberAddress.getReceiverName() + "  " + memberAddress.getReceiverPhone();

                        mAddressTxt.setText(address);
                    }
                    break;

                case Constant.MESSAGE_ID_SUBMIT_ORDER:

                    if (data[0] != null) {
                        Msg msg = (Msg) data[0];
                        // On success the delivery window is saved so initView prefills it next
                        // time, INTENT_BUNDLE_KEY_ORDER_COMPLETED is broadcast as an action, and
                        // the screen closes. On failure only the server message is shown and the
                        // screen stays open.
                        if (msg.isSuccess()) {
                            Toast.makeText(this, msg.getMsg(), 2000).show();

                            DataSharedPreference dsp = new DataSharedPreference(OrderSubmitActivity.this);
                            dsp.setNowTime(mNowTime.getText().toString());
                            dsp.setFutureTime(mFutureTime.getText().toString());

                            Intent intent = new Intent(Constant.INTENT_BUNDLE_KEY_ORDER_COMPLETED);
                            sendBroadcast(intent);

                            finish();

                        } else {
                            Toast.makeText(this, msg.getMsg(), 2000).show();
                        }
                    }
                    break;

            }
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // The address is validated first, then both delivery times. Only when both pass is the
        // loading dialog started and the submit request run, and its answer arrives in refresh
        // under MESSAGE_ID_SUBMIT_ORDER.
        if (address.getRecordId().equals("-1")) {
            Toast.makeText(this, "收货地址不能为空", Toast.LENGTH_SHORT).show();
        } else {

            if (!StringUtil.isStringEmpty(mNowTime.getText().toString())
                    && !StringUtil.isStringEmpty(mFutureTime.getText().toString())) {
                mDialog.startLoad();
                runLoadThread(Constant.MESSAGE_ID_SUBMIT_ORDER, null);
            } else {
                Toast.makeText(this, "配送时间不能为空", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Leaving with back sends the same cart-clearing broadcast as the nav-left button before
     * closing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(Constant.INTENT_FILTER_STRING_CLEAR_CART);
        sendBroadcast(intent);   //返回清空购物车
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_now:

                // The calendar is set to 08:00 today, so the 24-hour picker opens at 8:00 rather
                // than at the current time.
                Calendar nowCalendar = Calendar.getInstance();
                nowCalendar.set(nowCalendar.get(Calendar.YEAR),
                        nowCalendar.get(Calendar.MONTH),
                        nowCalendar.get(Calendar.DAY_OF_MONTH), 8, 0);
                TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // minute / 10 <= 0 holds for minutes 0 to 9, which get a leading zero:
                        // hour 8 and minute 5 become "8:05". Hours are never padded.
                        if (minute / 10 <= 0) {
                            mNowTime.setText(hour + ":" + 0 + minute);
                        } else {
                            mNowTime.setText(hour + ":" + minute);
                        }

                    }
                }, nowCalendar.get(Calendar.HOUR_OF_DAY), nowCalendar.get(Calendar.MINUTE), true);

                dialog.show();

                break;

            case R.id.tv_future:

                Calendar futureCalendar = Calendar.getInstance();
                // Same as the start picker, but the picker opens at 09:00.
                futureCalendar.set(futureCalendar.get(Calendar.YEAR),
                        futureCalendar.get(Calendar.MONTH),
                        futureCalendar.get(Calendar.DAY_OF_MONTH), 9, 0);
                TimePickerDialog futureDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {

                        if (minute / 10 <= 0) {
                            mFutureTime.setText(hour + ":" + 0 + minute);
                        } else {
                            mFutureTime.setText(hour + ":" + minute);
                        }
                    }
                }, futureCalendar.get(Calendar.HOUR_OF_DAY), futureCalendar.get(Calendar.MINUTE), true);
                futureDialog.show();
                break;

            case R.id.btn_nav_left:
                Intent intent = new Intent(Constant.INTENT_FILTER_STRING_CLEAR_CART);
                sendBroadcast(intent);   //返回清空购物车
                finish();
                break;

            case R.id.address_layout:// 点击地址
                // Tapping the address opens the new-address screen when no address exists, else the
                // address list to pick from. The result comes back through Receiver, not
                // onActivityResult.
                if (address.getAddressId() == -1) {
                    Intent intent1 = new Intent(this, AddressActivity.class);
                    intent1.putExtra(Constant.INTENT_BUNDLE_KEY_NEW_ADDRESS, true);
                    startActivity(intent1);
                } else {
                    Intent intent2 = new Intent(this, AddressListActivity.class);
                    intent2.putExtra(Constant.INTENT_BUNDLE_KEY_GROUP_ID, true);
                    startActivity(intent2);
                }
                break;

            case R.id.submit_order_btn:// 下单
                submitOrder();
                break;
        }

    }

    /**
     * Required by ICommidyListener; this screen takes no action when the item view calls it.
     */
    @Override
    public void AddEvnlution(Commodity ev) {


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }


    /**
     * Handles the "group_id" broadcast. An "address" extra replaces the shared address field,
     * hides the no-data hint and refreshes name, phone and detail with the same mobile-first rule
     * as initView. A broadcast without that extra changes nothing.
     */
    class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Address addr = (Address) intent.getSerializableExtra("address");

            if (addr != null) {
                if (mNoData.getVisibility() == View.VISIBLE) {
                    mNoData.setVisibility(View.GONE);
                }

                address = addr;

                String mobile = addr.getReceiverPhone();

                String telephone = addr.getTelephone();

                String number = "";

                if (mobile != null && !"".equals(mobile)) {
                    number = mobile;
                } else {
                    number = telephone;
                }

                String detail = "";
                if (addr.getCheckFlag()) {
                    detail = "";
                }

                mName.setText(number + "(" + addr.getReceiverName() + ")");
                mNumber.setText(number);
                mDetail.setText(detail + " " + addr.getReceiverAddress() + " " + addr.getDetailAddress());
            }
        }
    }


}
