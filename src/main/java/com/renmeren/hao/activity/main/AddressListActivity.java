/*
 * Shows the signed-in member's delivery addresses and lets the user create, edit, delete, pick
 * one, or mark one as default. Each action starts with runLoadThread and an action code. loadData
 * makes the OrderManager call for that code, and refresh takes the returned Object array and
 * updates the list, the tips text and the toasts. mAddressDataList is shared by the row callbacks
 * and by finish, which returns the checked address as the activity result. When the activity is
 * started with any extras, tapping an address broadcasts it instead of opening the editor.
 */
package com.renmeren.hao.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renmeren.hao.R;
import com.renmeren.hao.activity.base.BaseActivity;
import com.renmeren.hao.adapter.AddressListViewAdapter;
import com.renmeren.hao.constant.Constant;
import com.renmeren.hao.entity.Address;
import com.renmeren.hao.entity.Msg;
import com.renmeren.hao.entity.manager.OrderManager;
import com.renmeren.hao.manager.sharedpreference.DataSharedPreference;
import com.renmeren.hao.view.AddressListItemView;

import java.util.List;

/**
 * 收货地址管理列表
 *
 */
public class AddressListActivity extends BaseActivity implements View.OnClickListener,
        AddressListItemView.IAddressListItemListener {

    private ListView mAddressListView = null;
    private TextView mTipsTxt = null;

    /**
     * Last list returned by the server. It is null until the first successful load and is
     * replaced, not merged, on every reload.
     */
    private List<Address> mAddressDataList = null;
    /**
     * A new adapter is made on each non-empty load. Rows exist only once it is set, so the row
     * callbacks that call notifyDataSetChanged on it can rely on it.
     */
    private AddressListViewAdapter mAdapter = null;
    // 需要删除的地址ID
    private int mDeleteAddressId = -1;
    /**
     * mShowAction slides a view down from one own height above into place over 500 ms;
     * mHiddenAction does the reverse and ends one height above.
     */
    private TranslateAnimation mShowAction = null;
    private TranslateAnimation mHiddenAction = null;

    /**
     * True when the intent carries any extras at all; their keys and values are never read.
     */
    private Boolean from = false;// 是否需要选中

    @Override
    protected void initView() {
        setContentView(R.layout.activity_addresslist);
        TextView textCenter = (TextView) findViewById(R.id.txt_nav_center);
        textCenter.setText("收货地址");
        Button btnLeft = (Button) findViewById(R.id.btn_nav_left);
        btnLeft.setOnClickListener(this);
        Button btnRight = (Button) findViewById(R.id.btn_nav_right);
        btnRight.setText("新建");
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(this);

        mAddressListView = (ListView) findViewById(R.id.address_list_view);
        mTipsTxt = (TextView) findViewById(R.id.address_tips);

        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        mShowAction.setDuration(500);
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        mHiddenAction.setDuration(500);

        Intent mIntent = getIntent();
        if (mIntent != null && mIntent.getExtras() != null) {
            from = true;
        }
        // Loading starts right away, and refresh ends the dialog's animation when the result
        // arrives.
        mDialog.startLoad();
        runLoadThread(Constant.MESSAGE_ID_REFRESH_UI, null);
    }

    @Override
    protected void initData() {
    }

    /**
     * Returns a one-element array for list and delete actions, or null for the set-default action.
     */
    @Override
    protected Object[] loadData(int action, Object param) {
        Object[] rets = null;
        // The stored token is used as the member id for the server calls.
        DataSharedPreference preference = new DataSharedPreference(this);
        int memberId = preference.getToken();

        Address myAddress;
        switch (action) {
            case Constant.MESSAGE_ID_REFRESH_UI:
                rets = new Object[1];
                rets[0] = OrderManager.getMemberAddressByMemberId(memberId);
                break;
            // The id is reset to -1 after use. A delete request with no new id then leaves rets[0]
            // null, which refresh skips.
            case Constant.MESSAGE_ID_DELETE_ADDRESS:
                rets = new Object[1];
                if (mDeleteAddressId != -1) {
                    rets[0] = OrderManager.deleteAddress(mDeleteAddressId);
                    mDeleteAddressId = -1;
                }
                break;
            // Sends only the first address whose check flag is set. rets stays null, so refresh
            // does nothing for this action.
            case Constant.MESSAGE_ID_SET_DEFAULT_ADDRESS:
                for (Address tmp : mAddressDataList) {
                    if (tmp.getCheckFlag()) {
                        myAddress = tmp;
                        OrderManager.setDefaultAddress(myAddress.getRecordId(),
                                new DataSharedPreference(this).getToken());
                        break;
                    }
                }
                break;
        }
        return rets;
    }

    @Override
    public void refresh(int action, Object dataObj) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.onlyEndLoadAnimation();
        }

        // A null result, as from the set-default action, leaves the screen unchanged.
        if (dataObj != null) {
            Object[] result = (Object[]) dataObj;
            switch (action) {
                case Constant.MESSAGE_ID_REFRESH_UI:
                    // 返回地址列表
                    Msg msgAddressList = (Msg) result[0];
                    if (msgAddressList.isSuccess()) {
                        mAddressDataList = (List<Address>) msgAddressList.getData();
                        // An empty or null list shows the tip and takes the old rows away.
                        if (mAddressDataList == null || mAddressDataList.size() == 0) {
                            mTipsTxt.setVisibility(View.VISIBLE);
                            mAddressListView.setAdapter(null);
                        } else {
                            mTipsTxt.setVisibility(View.GONE);
                            mAdapter = new AddressListViewAdapter(this, from);
                            mAdapter.setDataList(mAddressDataList);
                            mAdapter.setAddressListItemListener(this);
                            mAddressListView.setAdapter(mAdapter);
                        }
                    } else {
                        Toast.makeText(this, msgAddressList.getMsg(), 2000).show();
                    }
                    break;
                case Constant.MESSAGE_ID_DELETE_ADDRESS:
                    if (result[0] != null) {
                        Msg msgDeleteAddress = (Msg) result[0];
                        if (msgDeleteAddress.isSuccess()) {
                            // Two success checks apply: isSuccess on the message for the request,
                            // and the Boolean in its data for the removal itself. The list reloads
                            // only when both are true.
                            boolean isSuccess = (Boolean) msgDeleteAddress.getData();
                            if (isSuccess) {
                                Toast.makeText(this, "地址删除成功", Toast.LENGTH_SHORT).show();
                                runLoadThread(Constant.MESSAGE_ID_REFRESH_UI, null);
                            } else {
                                Toast.makeText(this, "地址删除失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nav_left:
                // In picking mode, the last row whose selected flag is set is broadcast, or null
                // if none is. Nothing is sent if no list was ever loaded.
                if (from == true) {
                    Address address = null;
                    if (mAddressDataList != null) {
                        for (int i = 0; i < mAddressDataList.size(); i++) {
                            if (mAddressDataList.get(i).getIsSelected())
                                address = mAddressDataList.get(i);
                        }
                        Intent i = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("address", address);
                        i.putExtras(bundle);
                        i.setAction("group_id");
                        sendBroadcast(i);
                    }
                }
                // Goes through the overridden finish below, which also sets the activity result.
                this.finish();
                break;
            case R.id.btn_nav_right:
                // 新建地址则打开编辑地址界面
                Intent intent = new Intent(this, AddressActivity.class);
                intent.putExtra(Constant.INTENT_BUNDLE_KEY_NEW_ADDRESS, true);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads only when both CLEAR_TOP and SINGLE_TOP are set, emptying the old list first.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                if (mAddressDataList != null) {
                    mAddressDataList.clear();
                }
                runLoadThread(Constant.MESSAGE_ID_REFRESH_UI, null);
            }
        }
    }

    @Override
    public void finish() {
        // These defaults stand for no checked address, giving the result {"-1", ""}.
        String addressId = "-1";
        String addressText = "";
        // With no list, or an empty one, no result is set, so the caller receives the platform
        // default RESULT_CANCELED.
        if (mAddressDataList != null && mAddressDataList.size() != 0) {
            for (Address address : mAddressDataList) {
                if (address.getCheckFlag()) {
                    addressId = String.valueOf(address.getAddressId());
                    // Example: receiver address "A", detail "B", name "N" and phone "P" give
                    // "A\r\nB\r\nN  P".
                    addressText = address.getReceiverAddress() + "\r\n" + address.getDetailAddress() + "\r\n"
                            + address.getReceiverName() + "  " + address.getReceiverPhone();
                    break;
                }
            }

            Intent result = new Intent();
            String[] addressInfo = new String[]{addressId, addressText};
            result.putExtra(Constant.INTENT_BUNDLE_KEY_CHECKED_ADDRESS, addressInfo);
            setResult(RESULT_OK, result);
        }
        super.finish();
    }

    @Override
    public void onDeleteItem(Address address) {
        // 删除某个地址
        for (Address tmp : mAddressDataList) {
            // Rows are matched by address id, but the delete call uses the record id parsed as an
            // int. A non-numeric record id throws NumberFormatException. If nothing matches, the
            // id stays -1 and loadData sends no delete.
            if (tmp.getAddressId() == address.getAddressId()) {
                mDeleteAddressId = Integer.valueOf(tmp.getRecordId());
                break;
            }
        }
        runLoadThread(Constant.MESSAGE_ID_DELETE_ADDRESS, null);
    }

    @Override
    public void onCheckedItem(Address address) {
        // 将某个地址设置为默认地址
        for (Address tmp : mAddressDataList) {
            // Afterwards only the matching row has its check flag set and all others are cleared.
            // The set-default request starts inside the loop as soon as the match is found.
            if (tmp.getAddressId() == address.getAddressId()) {
                tmp.setCheckFlag(true);
                runLoadThread(Constant.MESSAGE_ID_SET_DEFAULT_ADDRESS, null);
            } else {
                tmp.setCheckFlag(false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onLongClickedItem(Address address, RelativeLayout btn) {
    }

    /**
     * Handles message 1000 by playing the slide-up animation on the RelativeLayout carried in obj
     * and then hiding it.
     */
    private Handler mThandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                RelativeLayout btn = (RelativeLayout) msg.obj;
                btn.startAnimation(mHiddenAction);
                btn.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onSelectedCheck(Address address) {
        for (int i = 0; i < mAddressDataList.size(); i++) {
            // Matching uses equals on the record id, so a null record id on the tapped address
            // throws. The flag is set on the object passed in, and every other row in the list is
            // cleared.
            if (address.getRecordId().equals(mAddressDataList.get(i).getRecordId())) {
                address.setIsSelected(true);
            } else {
                mAddressDataList.get(i).setIsSelected(false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onModifyClick(Address option) {
        // Packs twelve fields as strings. In the array, telephone comes before recordId, unlike
        // the order of the reads here, and isDefault is "true" or "false" from the check flag.
        String addressId = String.valueOf(option.getAddressId());
        String consigneeName = option.getReceiverName();
        String consigneeMobile = option.getReceiverPhone();
        String detailAddress = option.getDetailAddress();
        String isDefault = String.valueOf(option.getCheckFlag());
        String provinceCode = option.getProvinceId();
        String cityCode = option.getCityId();
        String areaCode = option.getAreaId();
        String receiverAddress = option.getReceiverAddress();
        String postCode = option.getPostCodeString();
        String recordId = option.getRecordId();
        String telephone = option.getTelephone();
        Intent intent = new Intent(this, AddressActivity.class);
        intent.putExtra(Constant.INTENT_BUNDLE_KEY_NEW_ADDRESS, false);
        String[] addressInfo = new String[]{addressId, consigneeName, consigneeMobile, detailAddress,
                isDefault, provinceCode, cityCode, areaCode, receiverAddress, postCode, telephone, recordId};
        intent.putExtra(Constant.INTENT_BUNDLE_KEY_ADDRESS_INFO, addressInfo);
        startActivity(intent);
    }

    @Override
    public void onClickedItem(Address option) {
        // Picking mode broadcasts this address and closes. finish then returns whichever address
        // is checked, which can be a different one.
        if (from == true) {
            Intent i = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("address", option);
            i.putExtras(bundle);
            i.setAction("group_id");
            sendBroadcast(i);

            this.finish();
        } else {
            // Otherwise the row opens the editor with the same twelve-field array that
            // onModifyClick builds.
            String addressId = String.valueOf(option.getAddressId());
            String consigneeName = option.getReceiverName();
            String consigneeMobile = option.getReceiverPhone();
            String detailAddress = option.getDetailAddress();
            String isDefault = String.valueOf(option.getCheckFlag());
            String provinceCode = option.getProvinceId();
            String cityCode = option.getCityId();
            String areaCode = option.getAreaId();
            String receiverAddress = option.getReceiverAddress();
            String postCode = option.getPostCodeString();
            String recordId = option.getRecordId();
            String telephone = option.getTelephone();
            Intent intent = new Intent(this, AddressActivity.class);
            intent.putExtra(Constant.INTENT_BUNDLE_KEY_NEW_ADDRESS, false);
            String[] addressInfo = new String[]{addressId, consigneeName, consigneeMobile, detailAddress,
                    isDefault, provinceCode, cityCode, areaCode, receiverAddress, postCode, telephone, recordId};
            intent.putExtra(Constant.INTENT_BUNDLE_KEY_ADDRESS_INFO, addressInfo);
            startActivity(intent);
        }
    }

}
