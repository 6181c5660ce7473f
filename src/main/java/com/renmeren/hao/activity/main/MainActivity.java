/*
 * Runs a two-pane shopping screen: classifications on the left, and on the right the goods of the
 * selected one, with checkboxes, quantities, a running total and checkout. Background work goes
 * through runLoadThread, which reaches loadData with a message id; the array it returns is
 * unpacked by refresh under the same id. Goods are cached per classification in mHashMap, and the
 * total, checkout, search and broadcast handling all walk every cached list, not only the one on
 * screen. Checkout chains three steps: an add-to-cart request, then a go-to-buy request built from
 * its cart ids, then OrderSubmitActivity. A receiver keeps the cached flags in step with
 * broadcasts from elsewhere in the app.
 */
package com.renmeren.hao.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renmeren.hao.R;
import com.renmeren.hao.activity.base.BaseActivity;
import com.renmeren.hao.activity.user.LoginActivity;
import com.renmeren.hao.adapter.CartCommodityListAdapter;
import com.renmeren.hao.adapter.ClassificationLeftAdapter;
import com.renmeren.hao.app.MyApplication;
import com.renmeren.hao.constant.Constant;
import com.renmeren.hao.entity.Classification;
import com.renmeren.hao.entity.Commodity;
import com.renmeren.hao.entity.GoodsLoadInfo;
import com.renmeren.hao.entity.Msg;
import com.renmeren.hao.entity.manager.ClassificationManager;
import com.renmeren.hao.entity.manager.CommodityManager;
import com.renmeren.hao.entity.manager.OrderManager;
import com.renmeren.hao.listview.XListView;
import com.renmeren.hao.listview.XListView.IXListViewListener;
import com.renmeren.hao.manager.sharedpreference.DataSharedPreference;
import com.renmeren.hao.util.CustomSearchView;
import com.renmeren.hao.util.CustomSearchView.ICustomSearchListener;
import com.renmeren.hao.util.SearchUtil;
import com.renmeren.hao.util.SearchUtil.ISearInMemberList;
import com.renmeren.hao.view.CartCommodityListItemView.ICartCommodityListItemListener;
import com.renmeren.hao.view.SortSideBar;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own click listener, cart row listener, list refresh listener, search box listener
 * and search result callback, so each of those calls lands on the UI-side state below.
 */
public class MainActivity extends BaseActivity implements OnClickListener,
        ICartCommodityListItemListener, IXListViewListener, ICustomSearchListener, ISearInMemberList {

    /**
     * the list view to show the goods
     */
    private XListView mListView = null;
    /**
     * the list of goods
     */
    private List<Commodity> mDataList = null;
    /**
     * the total money
     */
    private TextView mTotalMoneyTxt = null;
    /**
     * the checkbox use to select all goods
     */
    private CheckBox mAllCheckBox = null;
    /**
     * the adapter of the list view
     */
    private CartCommodityListAdapter mRightAdapter = null;
    private RelativeLayout mRelativeLayout = null;
    /**
     * Shown when a goods request succeeds with an empty list or fails, and hidden again as soon as
     * a non-empty page arrives.
     */
    private TextView tvNodata = null;
    /**
     * Page number sent with the goods request. Page 1 replaces the cached list of the
     * classification, and any higher page is appended to it. A click restores it from the cache.
     */
    private int mPageIndex = 1;
    /**
     * Sort field passed as-is to getCommodityListByGroupId. onRefresh also hands it to
     * runLoadThread as obj, but loadData ignores obj for that message.
     */
    private String mFild = "title"; //默认是按产品名称排序

    private ListView mLeftListView = null;
    private ClassificationLeftAdapter mLeftAdapter = null;
    /**
     * Null until the classification result arrives in refresh. mPosition indexes into it.
     */
    private List<Classification> mCommodityClassifications = null;
    /**
     * Index of the selected left entry. loadData reads it when the goods request actually runs, so
     * a later click changes which classification that request fetches.
     */
    private int mPosition = 0;
    /**
     * Cache keyed by classification id as a decimal string (id 12 is key "12"); each value holds
     * the page index and goods list of that classification. The classification result replaces the
     * whole map with the one the server side built, so its iteration order is whatever that map
     * gives.
     */
    private HashMap<String, GoodsLoadInfo> mHashMap = new LinkedHashMap<String, GoodsLoadInfo>();
    /**
     * Set on a left-list click (UI thread); a 1013 result is kept only while its classification is
     * still this one.
     */
    private int mCurrentClassificationId = 0;

    /**
     * Registered in initView and unregistered in onDestroy, so both must stay paired.
     */
    private MyBroadCastReceiver receiver = null;

    /**
     * Searches the cached goods and reports a hit back through searInfo.
     */
    private SearchUtil mSearchUtil = null;

    // 当商品搜索完成后，完成后刷新对应listview的商品
    private int mCommodityIndexWhenSearch = 0;

    /**
     * Builds the views and wires listeners. The right-list adapter is not created here but in
     * initData, after a delay.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_collect_cart);
        receiver = new MyBroadCastReceiver();
        IntentFilter filter = new IntentFilter(
                Constant.INTENT_BUNDLE_KEY_ORDER_COMPLETED);
        filter.addAction(Constant.INTENT_FILTER_STRING_CLEAR_CART);
        filter.addAction(Constant.INTENT_FILTER_STRING_LOGIN_SUCCESS);
        filter.addAction(Constant.INTENT_FILTER_STRING_UN_COLLECT_COMMODITY);
        // From API 33, a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        mSearchUtil = new SearchUtil();

        CustomSearchView searchView = (CustomSearchView) findViewById(R.id.search_view);
        searchView.setCustomSearchListener(this);

        TextView titleTxt = (TextView) findViewById(R.id.txt_nav_center);

        Button navLeftButton = (Button) findViewById(R.id.btn_nav_left);
        navLeftButton.setOnClickListener(this);

        Button buyBtn = (Button) findViewById(R.id.buy_btn);
        buyBtn.setOnClickListener(this);

        TextView listTitleTxt = (TextView) findViewById(R.id.list_title_txt);

        mListView = (XListView) findViewById(R.id.commodity_list_view);
        // Pull-to-refresh and load-more are both off, so the right list changes only through
        // classification clicks, search and the results handled in refresh.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setCacheColorHint(0);
        mListView.setXListViewListener(this);
        mListView.getXListViewFooter().setBackgroundColor(
                getResources().getColor(R.color.light_gray));

        mLeftListView = (ListView) findViewById(R.id.collectcart_left_list);
        // Selecting a classification either restores its cached goods or clears the right list and
        // requests page 1. refresh and searInfo trigger it too, through performItemClick.
        mLeftListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mLeftAdapter.setSelectedPosition(position);
                mLeftAdapter.notifyDataSetChanged();
                mPosition = position;
                // Overwritten at once by calculateTotalMoney, which adds up checked goods from
                // every cached classification, so the total does not drop to zero when switching.
                mTotalMoneyTxt.setText("￥0.0");
                int classId = mCommodityClassifications.get(mPosition).getId();
                // Set before the request is queued, because refresh compares each goods result
                // against this id and drops any that no longer match.
                mCurrentClassificationId = classId;
                calculateTotalMoney();

                // Cached branch: no network call; the page index and list of that classification
                // are put back as they were, check marks and quantities included.
                if (mHashMap.get(mCurrentClassificationId + "") != null) {
                    GoodsLoadInfo goodsLoadInfo = mHashMap.get(mCurrentClassificationId + "");
                    mPageIndex = goodsLoadInfo.getIndex();
                    List<Commodity> list = goodsLoadInfo.getList();
                    mDataList = list;
                    mRightAdapter.setDataList(mDataList);
                    mRightAdapter.notifyDataSetChanged();
                } else {
                    // Uncached branch: an empty list is shown until the result arrives. Page 1
                    // makes refresh create the cache entry.
                    mPageIndex = 1;
                    if (mRightAdapter != null) {
                        List<Commodity> dataList = new ArrayList<Commodity>();
                        mRightAdapter.setDataList(dataList);
                        mRightAdapter.notifyDataSetChanged();
                    }
                    runLoadThread(Constant.MESSAGE_ID_GET_COMMODIYCLASSFICATION_INFO, null);
                }
            }
        });
        mTotalMoneyTxt = (TextView) findViewById(R.id.order_money_txt);
        mAllCheckBox = (CheckBox) findViewById(R.id.commodity_check_box);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.collect_cart_relative);
        tvNodata = (TextView) findViewById(R.id.collect_cart_tv_no_data);
        // Only flips the rows of the shown classification, but the total it recomputes still spans
        // all cached ones. The box is hidden just below.
        mAllCheckBox
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (mDataList != null) {
                            for (Commodity item : mDataList) {
                                item.setCheckFlag(isChecked);
                            }
                            calculateTotalMoney();
                            mRightAdapter.notifyDataSetChanged();
                        }
                    }
                });
        mAllCheckBox.setVisibility(View.GONE);
        mRelativeLayout.setVisibility(View.VISIBLE);
        buyBtn.setVisibility(View.VISIBLE);
        buyBtn.setText("去结算");
        titleTxt.setText("好e菜");
        listTitleTxt.setText("商品列表");
        DataSharedPreference myPreference = new DataSharedPreference(this);
        int token = myPreference.getToken();
        // A token stored in preferences (anything but -1) triggers a server cart clear at startup.
        // The result is ignored in refresh.
        if (token != -1) {
            runLoadThread(Constant.REQUEST_CODE_CLEAR_CART, null);
        }

        SortSideBar mSideBar = (SortSideBar) findViewById(R.id.sort_sidr_bar);
        // 显示选中字母对话框的TextView
        TextView mTextDialog = (TextView) findViewById(R.id.text_dialog);
        mSideBar.setTextView(mTextDialog);
        // 侧边栏事件监听
        mSideBar.setOnTouchingLetterChangedListener(new SortSideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (mRightAdapter != null) {
                    // "#" jumps to the first row when there is any. Other letters scroll to the
                    // start of their section, and -1 means no section, so nothing moves.
                    if (s.equals("#") && mRightAdapter.getCount() > 0) {
                        mListView.setSelection(0);
                        return;
                    }
                    int position = mRightAdapter.getPositionForSection(s);
                    if (position != -1) {
                        // The one-row offset is the same one peformCustomNotify uses for a search
                        // hit.
                        mListView.setSelection(position + 1);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Delayed by 500 ms, then shows the loading dialog, installs a fresh empty adapter and
     * requests the classification list. A login broadcast runs it again, which replaces the
     * adapter and reloads everything.
     */
    @Override
    protected void initData() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mDialog.startLoad();
                mRightAdapter = new CartCommodityListAdapter(
                        MainActivity.this, MainActivity.this);
                mRightAdapter.setDataList(new ArrayList<Commodity>());
                mListView.setAdapter(mRightAdapter);
                runLoadThread(Constant.MESSAGE_ID_GET_COMMODIYCLASSFICATION, null);
            }
        }, 500);
    }

    /**
     * Ends both list indicators and stamps the refresh time in the pattern "yyyy-MM-dd HH:mm:ss"
     * in the device locale.
     */
    private void onLoaded() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        String strDate = formatter.format(curDate);
        mListView.setRefreshTime(strDate);
    }

    /**
     * Reloads page 1 of the shown classification after 500 ms, and also sets its cached page index
     * back to 1.
     */
    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPageIndex = 1;
                runLoadThread(
                        Constant.MESSAGE_ID_GET_COMMODIYCLASSFICATION_INFO,
                        mFild);
                ChangepageIndex(mPageIndex); // 改变pageindex
            }
        }, 500);
    }

    /**
     * Finds the cache entry whose key equals the current id string and sets its page index. If
     * there is no entry, nothing changes.
     */
    private void ChangepageIndex(int pageIndex) {
        Set<Entry<String, GoodsLoadInfo>> entryset = mHashMap.entrySet();
        Iterator<Entry<String, GoodsLoadInfo>> iter = entryset.iterator();
        Entry<String, GoodsLoadInfo> entry;
        while (iter.hasNext()) {
            entry = iter.next();
            String keyString = entry.getKey();
            if ((mCurrentClassificationId + "").equals(keyString)) {
                GoodsLoadInfo goodsLoadInfo = entry.getValue();
                goodsLoadInfo.setIndex(pageIndex);
                return;
            }
        }
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Picks the request by messageId and packs its results into an array that refresh unpacks by
     * the same id. The preference token is read again on every call, so a login or logout takes
     * effect on the next request.
     */
    @Override
    protected Object[] loadData(int messageId, Object obj) {
        Object[] data = null;
        DataSharedPreference myPreference = new DataSharedPreference(this);
        int token = myPreference.getToken();
        switch (messageId) {
            // Add-to-cart: one JSON object per commodity. Commodity 5 with count 2.0 becomes
            // {"goods_id":"5","quality":2.0}. Any exception leaves data[0] null, which refresh
            // reports as a network error.
            case 1003: // 加入购物车
                data = new Object[2];
                try {
                    @SuppressWarnings("unchecked")
                    List<Commodity> buyList = (List<Commodity>) obj;
                    JSONArray arrays = new JSONArray();
                    for (int i = 0; i < buyList.size(); i++) {
                        Commodity commodity = buyList.get(i);
                        JSONObject object = new JSONObject();
                        object.put("goods_id", commodity.getCommodityId() + "");
                        object.put("quality", commodity.getNumberInOrder());
                        arrays.put(i, object);
                    }
                    // Uses the token held in MyApplication, not the preference token read above.
                    data[0] = CommodityManager.addToCart(MyApplication.instance.token + "",
                            arrays.toString());
                    // The same list travels on, so the go-to-buy step can pair each returned cart
                    // id with its commodity.
                    data[1] = buyList;
                } catch (Exception e) {
                }
                break;
            // obj is the whole add-to-cart result array: objs[0] holds the Msg with the cart ids
            // and objs[1] the buy list. Cart ids are matched to goods by position, so cartIdString
            // needs an entry for every index of buyList that is checked.
            case Constant.MESSAGE_ID_GO_TO_BUY:// 去结算
                data = new Object[2];
                Object[] objs = (Object[]) obj;
                Msg msg = (Msg) objs[0];
                String[] cartIdString = (String[]) msg.getData();
                @SuppressWarnings("unchecked")
                List<Commodity> buyList = (List<Commodity>) objs[1];
                List<String> idAndCount = new ArrayList<String>();
                for (int i = 0; i < buyList.size(); i++) {
                    Commodity commodity = buyList.get(i);
                    if (commodity.getCheckFlag()) {
                        StringBuffer stringBuffer = new StringBuffer();
                        // Each entry reads "cartId,commodityId,count". Cart id "17", commodity 5
                        // and count 2.0 give "17,5,2.0".
                        stringBuffer
                                .append(cartIdString[i])
                                .append(",")
                                .append(commodity
                                        .getCommodityId())
                                .append(",")
                                .append(commodity
                                        .getNumberInOrder());
                        idAndCount.add(stringBuffer.toString());
                    }
                }

                data[0] = CommodityManager.gotoBuy(MyApplication.instance.token,
                        idAndCount);
                break;
            case Constant.REQUEST_CODE_CLEAR_CART:
                data = new Object[1];
                data[0] = OrderManager.clearCart(token);
                break;
            case Constant.MESSAGE_ID_GET_COMMODIYCLASSFICATION: // 加载分类列表
                data = new Object[1];
                // A missing login (-1) is sent as "0".
                data[0] = ClassificationManager.getAllCommodity(token == -1 ? "0" : token + "");
                break;
            case Constant.MESSAGE_ID_GET_COMMODIYCLASSFICATION_INFO:
                data = new Object[2];
                // The request reads mPosition and mPageIndex as they are when it runs, not when it
                // was queued; the result carries the classification id it was loaded for.
                int classificationId = mCommodityClassifications.get(mPosition).getId();
                data[0] = CommodityManager.getCommodityListByGroupId(
                        classificationId, mFild, 4, "", "", mPageIndex,
                        Constant.loadDataSize);
                // Boxed id of the classification actually fetched. refresh checks it against
                // mCurrentClassificationId.
                data[1] = classificationId;
                break;
            case Constant.MESSAGE_ID_COLLECT_OR_UNCOLLECT_COMMODITY:
                data = new Object[1];
                // Any obj that is not a Commodity leaves data[0] null. refresh then only ends the
                // loading animation.
                if (obj != null && obj instanceof Commodity) {
                    Commodity itemCommodity = (Commodity) obj;
                    boolean isColected = itemCommodity.getCollectedFlag();
                    Msg msgCollect;
                    // The current flag decides the call: a collected item is removed from the
                    // collection, otherwise it is added.
                    if (isColected) {
                        msgCollect = CommodityManager.deleteCollectedCommodity(token,
                                itemCommodity.getCommodityId());
                    } else {
                        msgCollect = CommodityManager.collectCommodity(token,
                                itemCommodity.getCommodityId());
                    }
                    data[0] = msgCollect;

                    // The flag is flipped on the object itself, so the row redrawn in refresh
                    // shows the new state without any reload.
                    if (msgCollect.isSuccess()) {
                        itemCommodity.setCollectedFlag(!isColected);
                        Intent intent = new Intent(
                                Constant.INTENT_FILTER_STRING_COLLECT_COMMODITY);
                        sendBroadcast(intent);
                    }
                }
                break;
            default:
                break;
        }
        return data;
    }

    /**
     * Receives the array from loadData. Null params are ignored, apart from ending the dialog
     * animation.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void refresh(int messageId, Object params) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.onlyEndLoadAnimation();
        }
        if (params != null) {
            Object[] data = (Object[]) params;
            Msg msg = null;
            switch (messageId) {
                case 1003:
                    if (data[0] != null) {
                        msg = (Msg) data[0];
                        if (msg.isSuccess()) {
                            String[] cartId = (String[]) msg.getData();
                            // A successful add that returns no cart ids stops here. The loading
                            // animation was already ended above.
                            if (cartId == null || cartId.length < 1) {
                            } else {
                                // Passes the entire result array on, cart-id Msg and buy list
                                // together, as the go-to-buy input.
                                runLoadThread(Constant.MESSAGE_ID_GO_TO_BUY, params);
                            }
                        } else {
                            mDialog.onlyEndLoadAnimation();
                            Toast.makeText(this, msg.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        mDialog.onlyEndLoadAnimation();
                        Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case Constant.MESSAGE_ID_GO_TO_BUY:
                    mDialog.onlyEndLoadAnimation();
                    if (data[0] != null) {
                        Msg buyMsg = (Msg) data[0];
                        if (buyMsg.isSuccess()) {
                            // On success the go-to-buy Msg is handed, serialized, to the order
                            // submission screen.
                            Intent intent = new Intent(this,
                                    OrderSubmitActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(Constant.INTENT_BUNDLE_KEY_ORDER_SUBMIT_ID_INFO,
                                    buyMsg);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Toast.makeText(this, buyMsg.getMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case Constant.MESSAGE_ID_GET_COMMODIYCLASSFICATION:
                    if (data[0] != null) {
                        Msg classifyMsg = (Msg) data[0];
                        if (classifyMsg.isSuccess()) {
                            Toast.makeText(this,
                                    "请您在24点之前下单", Toast.LENGTH_LONG)
                                    .show();
                            // resultData[0] is the classification list; resultData[1] replaces the
                            // goods cache wholesale.
                            Object[] resultData = (Object[]) classifyMsg.getData();
                            mCommodityClassifications = (List<Classification>) resultData[0];
                            mHashMap = (HashMap<String, GoodsLoadInfo>) resultData[1];
                            mLeftAdapter = new ClassificationLeftAdapter(this);
                            mLeftAdapter
                                    .setDataList(mCommodityClassifications);
                            mLeftListView.setAdapter(mLeftAdapter);
                            if (mCommodityClassifications != null
                                    && mCommodityClassifications.size() > 0) {
                                // Runs the left-list click handler for position 0, so the first
                                // classification is selected and its goods are restored or
                                // requested.
                                mLeftListView.performItemClick(null, 0, 0);
                            }
                        }
                    }
                    break;
                case Constant.MESSAGE_ID_GET_COMMODIYCLASSFICATION_INFO:
                    onLoaded();
                    // Goods of a classification left before they arrived are dropped, not cached
                    // under the one shown now.
                    if (data[0] != null && (Integer) data[1] == mCurrentClassificationId) {
                        msg = (Msg) data[0];
                        if (msg.isSuccess()) {
                            List<Commodity> list = (List<Commodity>) msg
                                    .getData();
                            // An empty page shows the no-data text but leaves the right list and
                            // the cache as they were.
                            if (list == null || list.size() < 1) {
                                tvNodata.setVisibility(View.VISIBLE);
                            } else {
                                tvNodata.setVisibility(View.GONE);
                                // First page: create or replace the cache entry. The cache already
                                // holds the new list when the total is recomputed, so new goods
                                // are counted if they arrive checked.
                                if (mPageIndex == 1) {
                                    if (mHashMap.get(mCurrentClassificationId + "") == null) {
                                        GoodsLoadInfo goodsLoadInfo = new GoodsLoadInfo();
                                        goodsLoadInfo.setIndex(mPageIndex);
                                        goodsLoadInfo.setList(list);
                                        mHashMap.put(mCurrentClassificationId + "", goodsLoadInfo);
                                    } else {
                                        mHashMap.get(mCurrentClassificationId + "")
                                                .setList(list);
                                    }
                                    calculateTotalMoney();
                                    mDataList = list;
                                    mRightAdapter.setDataList(mDataList);
                                    mRightAdapter.notifyDataSetChanged();
                                } else {
                                    // Later pages are appended to the cached list in place, so
                                    // mDataList and the cache entry end up as the same list
                                    // object.
                                    Set<Entry<String, GoodsLoadInfo>> entryset = mHashMap.entrySet();
                                    Iterator<Entry<String, GoodsLoadInfo>> iter = entryset.iterator();
                                    Entry<String, GoodsLoadInfo> entry;
                                    while (iter.hasNext()) {
                                        entry = iter.next();
                                        String keyString = entry.getKey();
                                        if ((mCurrentClassificationId + "").equals(keyString)) {
                                            GoodsLoadInfo goodsLoadInfo = entry.getValue();
                                            List<Commodity> commodities  = goodsLoadInfo.getList();
                                            commodities.addAll(list);
                                            mDataList = commodities;
                                            mRightAdapter.setDataList(mDataList);
                                            mRightAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(this, "数据获取失败", Toast.LENGTH_SHORT).show();
                            tvNodata.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case Constant.MESSAGE_ID_COLLECT_OR_UNCOLLECT_COMMODITY:
                    // The server message is shown either way. On success loadData has already
                    // flipped the flag, so the rows only need redrawing.
                    mDialog.onlyEndLoadAnimation();
                    if (data[0] != null) {
                        Msg collectMsg = (Msg) data[0];
                        Toast.makeText(this, collectMsg.getMsg(),
                                Toast.LENGTH_SHORT).show();
                        if (collectMsg.isSuccess()) {
                            mRightAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case Constant.REQUEST_CODE_CLEAR_CART:
                    // 清空购物车的结果 这里不做处理
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Checkout requires a shown list and a login (the MyApplication token is not -1). Otherwise
     * the login screen opens. The selection comes from all cached classifications.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_btn:
                if (mDataList != null) {
                    if (MyApplication.instance.token == -1) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        List<Commodity> buyList = checkCommodity();
                        if (buyList.size() == 0) {
                            Toast.makeText(this, "请选中要购买的商品",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            mDialog.startLoad();
                            runLoadThread(1003,
                                    buyList);
                        }
                    }
                }
                break;
            case R.id.btn_nav_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * The check state lives on the Commodity itself, so switching classifications and back keeps
     * it.
     */
    @Override
    public void onCheckedItem(Commodity data, boolean isChecked) {
        data.setCheckFlag(isChecked);
        calculateTotalMoney();
        mRightAdapter.notifyDataSetChanged();
    }

    /**
     * The count is stored even when no price update is asked for. Errors are printed, and the
     * total stays as it was.
     */
    @Override
    public void onCountChange(Commodity data, float count,
                              boolean isCalculatePrice) {
        try {
            data.setNumberInOrder(count);
            if (isCalculatePrice) {
                calculateTotalMoney();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects checked goods from every cached list in the map's iteration order. That order is
     * the one cart ids are matched against in the go-to-buy step.
     */
    private List<Commodity> checkCommodity() {
        List<Commodity> buylist = new ArrayList<Commodity>();
        Set<Entry<String, GoodsLoadInfo>> entryset = mHashMap.entrySet();
        Iterator<Entry<String, GoodsLoadInfo>> iter = entryset.iterator();
        Entry<String, GoodsLoadInfo> entry;
        while (iter.hasNext()) {
            entry = iter.next();
            GoodsLoadInfo goodsLoadInfo = entry.getValue();
            List<Commodity> list = goodsLoadInfo.getList();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCheckFlag()) {
                    buylist.add(list.get(i));
                }
            }
        }
        return buylist;
    }

    /**
     * Sums price times count over checked goods in all cached lists, taking the price from
     * getCommodityNum parsed as a float. For "3.5" x 2 plus "1.25" x 1, the sum is 8.25 and the
     * text is "￥8.25".
     */
    public void calculateTotalMoney() {
        try {
            float totalMoney = 0;
            Set<Entry<String, GoodsLoadInfo>> entryset = mHashMap.entrySet();
            Iterator<Entry<String, GoodsLoadInfo>> iter = entryset.iterator();
            Entry<String, GoodsLoadInfo> entry;
            while (iter.hasNext()) {
                entry = iter.next();
                GoodsLoadInfo goodsLoadInfo = entry.getValue();
                List<Commodity> list = goodsLoadInfo.getList();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getCheckFlag()) {
                        float parseFloat = Float.parseFloat(list.get(i).getCommodityNum());
                        totalMoney += parseFloat * list.get(i).getNumberInOrder();
                    }
                }
            }
            // Going through the float's string keeps its printed digits. The value is then rounded
            // half-up to two places, so 2.005 shows as "2.01". An unparseable price throws, and
            // the old text stays.
            BigDecimal bd = new BigDecimal(totalMoney + "").setScale(2, BigDecimal.ROUND_HALF_UP);
            mTotalMoneyTxt.setText("￥" + bd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the action of each broadcast registered in initView and updates the cached
     * goods in place.
     */
    class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    Constant.INTENT_BUNDLE_KEY_ORDER_COMPLETED)) {
                // Order completed: every cached item is unchecked, and the total is reset to the
                // same "￥0.0" text the click handler uses.
                Set<Entry<String, GoodsLoadInfo>> entryset = mHashMap.entrySet();
                Iterator<Entry<String, GoodsLoadInfo>> iter = entryset.iterator();
                Entry<String, GoodsLoadInfo> entry;
                while (iter.hasNext()) {
                    entry = iter.next();
                    GoodsLoadInfo goodsLoadInfo = entry.getValue();
                    List<Commodity> list = goodsLoadInfo.getList();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getCheckFlag()) {
                            list.get(i).setCheckFlag(false);
                        }
                    }
                }
                mRightAdapter.notifyDataSetChanged();
                mTotalMoneyTxt.setText("￥0.0");
            } else if (intent.getAction().equals(Constant.INTENT_FILTER_STRING_CLEAR_CART)) {
                runLoadThread(Constant.REQUEST_CODE_CLEAR_CART, null);
            } else if (intent.getAction().equals(Constant.INTENT_FILTER_STRING_LOGIN_SUCCESS)) {
                // A login reruns the whole start-up load, giving a new adapter and fresh
                // classifications.
                initData();
            } else if (intent.getAction().equals(Constant.INTENT_FILTER_STRING_UN_COLLECT_COMMODITY)) {
                // Uses 0 when the extra is missing. Every matching item in every cached list is
                // cleared, since one commodity can sit under several classifications.
                int commodityId = intent.getIntExtra(
                        "un_collect_commodity_id", 0);
                if (mHashMap != null) {
                    Set<Entry<String, GoodsLoadInfo>> entryset = mHashMap.entrySet();
                    Iterator<Entry<String, GoodsLoadInfo>> iter = entryset.iterator();
                    Entry<String, GoodsLoadInfo> entry;
                    while (iter.hasNext()) {
                        entry = iter.next();
                        GoodsLoadInfo goodsLoadInfo = entry.getValue();
                        List<Commodity> list = goodsLoadInfo.getList();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getCommodityId() == commodityId) {
                                list.get(i).setCollectedFlag(false);
                            }
                        }
                    }
                    mRightAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onTextChanged(String text) {
        // Searches the whole cache, not just the shown list. Hits come back through searInfo.
        mSearchUtil.searchInMemList(text, mHashMap, this);
    }

    @Override
    public void searInfo(String classifyId, String commodityId, int commodityIndex) {
        if (mCommodityClassifications != null) {
            int count = mCommodityClassifications.size();
            for (int i = 0; i < count; i++) {
                if (String.valueOf(mCommodityClassifications.get(i).getId()).equals(classifyId)) {
                    mCommodityIndexWhenSearch = commodityIndex;
                    mRightAdapter.setPerformCustomNotify(true);
                    mLeftListView.performItemClick(null, i, i); // 点到对应分类
                    mLeftListView.setSelection(i); // 让分类的list列表被选中的项置顶
                    break;
                }
            }
        }
    }

    @Override
    public void peformCustomNotify() {
        // Skips the scroll when the saved index is past the end of the current list, for example
        // while an uncached classification still shows its empty placeholder.
        if (mCommodityIndexWhenSearch < mRightAdapter.getCount()) { // 防止数组越界
            mListView.setSelection(mCommodityIndexWhenSearch + 1);
        }
    }

    @Override
    public void onCollectCommodity(Commodity data) {
        mDialog.startLoad();
        runLoadThread(Constant.MESSAGE_ID_COLLECT_OR_UNCOLLECT_COMMODITY, data);
    }
}
