/*
 * Lets a user add a new delivery address or edit an existing one, then submits it to the server.
 * onCreate binds the views and calls initData. initData reads the cached city version and requests
 * the city tree. In edit mode it fills the form from the passed AddressModel; otherwise it asks
 * the server for default values. Each server call goes through HttpRequestUtils with a numeric
 * type that networkSuccess switches on: 588 for defaults, 589 for city data and 508 for
 * submission. The area comes from the city picker, the map screen or a new intent, and these
 * update the shared address model and the addressValid flag that gates submission.
 */
package com.rs.dhb.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.AddressModel;
import com.rs.dhb.me.bean.MapContentModel;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rs.dhb.view.CityPickerDialog;
import com.rsung.dhbplugin.common.PreferenceUtils;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.util.DialogFactory;
import rs.dhb.manager.view.DHBDialog;

public class ReceiveAddrAddActivityNew extends DHBActivity implements View.OnClickListener, NetworkCallback {
    /**
     * Used as the page name reported to MobclickAgent in onResume and onPause.
     */
    private static final String TAG = "ReceiveAddrAddActivity";
    /**
     * Request code that onActivityResult matches to handle the result of ChooseAddrActivity.
     */
    private static final int REQUEST_CHOOSE_ADDR = 1;
    @BindView(R.id.are_tips)
    TextView areTipsV;
    /**
     * Counts city-data responses: the first response, from initData, only increments it, and any
     * later one opens the picker straight away.
     */
    private int cityLoadCount = 0;
    /**
     * Set through setTipsVisible; when false, the confirm button refuses to submit and shows an
     * error toast instead.
     */
    private boolean addressValid = true;
    /**
     * Edit comes from the launching intent; Add is set once the default-values response (588) has
     * been applied.
     */
    private AddrAddMode mode;
    /**
     * Shared between the edit data, the city picker and the map result, and read when building the
     * submit request; the map path expects it to be non-null.
     */
    private AddressModel address;
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.edt_contact)
    EditText edtContact;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.lay_detail_address)
    RelativeLayout layDetailAddress;
    @BindView(R.id.edt_client)
    EditText edtClient;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_default)
    ImageView ivDefault;
    @BindView(R.id.lay_default)
    LinearLayout layDefault;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_detail_address)
    TextView tvDeailAddress;
    @BindView(R.id.line_addr_detail)
    TextView lineAddrDetail;
    @BindView(R.id.arrow_btn)
    ImageButton arrowBtn;

    // 城市信息按版本缓存到本地，版本未变时从本地取数据
    private Object cityData;
    /**
     * Loaded from preferences in initData before the first city request, so that request can send
     * it and the server can report whether the cached data is current.
     */
    private String cityVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_addr_add_new);
        ButterKnife.bind(this);
        bindListeners();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Map<String, Object> addrMap = (Map<String, Object>) intent.getSerializableExtra("addr");
        if (addrMap != null && addrMap.size() > 0) {
            setTipsVisible(true, View.GONE);
            String address = (String) addrMap.get("area_name");
            String cityId = (String) addrMap.get("city_id");
            String detAddr = (String) addrMap.get("address_detail");
            tvAddress.setText(address);
            layDetailAddress.setVisibility(View.VISIBLE);
            tvDeailAddress.setText(detAddr);
            if (this.address != null) this.address.setCityId(cityId);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * Registers one listener, this activity, for all five clickable views; onClick tells them
     * apart by view id.
     */
    private void bindListeners() {

        ibtnBack.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        layDefault.setOnClickListener(this);
        arrowBtn.setOnClickListener(this);
    }

    /**
     * Asks the server for default values for a new address; the reply arrives in networkSuccess as
     * type 588 and is handled by fillAddressFromJson.
     */
    private void requestAddAddressInfo() {
        String key = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.channelCode);

        Map<String, String> param = new HashMap<>();
        param.put("c", "DingHuo");
        param.put("a", "addressAdd");
        param.put("val", JsonUtils.toJson(map));
        HttpRequestUtils.postContextSimple(this, key, 588, param);
    }

    private void initData() {

        // Must be read before requestCityInfo so the outgoing request can include the cached
        // version.
        cityVersion = PreferenceUtils.getString(this, "city_version");
        requestCityInfo();
        mode = (AddrAddMode) getIntent().getSerializableExtra("type");
        // Edit mode requires the intent to carry an "addressmodel" extra, since its fields are
        // read without a null check.
        if (mode != null && mode.equals(AddrAddMode.Edit)) {
            address = (AddressModel) getIntent().getSerializableExtra("addressmodel");
            edtContact.setText(address.getContact());
            edtPhone.setText(address.getPhone());
            tvAddress.setText(address.getAddress());
            edtClient.setText(address.getConsignee());
            tvDeailAddress.setText(address.getAddress_detail());
            layDetailAddress.setVisibility(View.VISIBLE);
            lineAddrDetail.setVisibility(View.VISIBLE);
            layDefault.setVisibility(View.VISIBLE);
            // Only the exact string "T" marks the address as default; any other value leaves the
            // icon unselected.
            if (address.getIs_default().equals("T")) {
                ivDefault.setSelected(true);
            } else {
                ivDefault.setSelected(false);
            }
            if (!StringUtil.isNullOrEmpty(address.getAddress())) {
                tvAddress.setCompoundDrawables(null, null, null, null);
            }

            tvTitle.setText(getString(R.string.bianjishou_akx));
            // Places the cursor after the existing consignee text.
            edtClient.setSelection(address.getConsignee().length());
        } else {
            // Any mode other than Edit, including no mode at all, is treated as adding and fetches
            // default values.
            requestAddAddressInfo();
        }
    }

    /**
     * Reads the six fields from the "data" object in order. If one of them is missing, the lookup
     * throws, so that field and every field after it stay as empty strings. It then replaces the
     * address model with a fresh one and switches the mode to Add.
     */
    private void fillAddressFromJson(String json) {
        String contact, phone, address, address_detail, consignee, cityId;
        contact = phone = address = address_detail = consignee = cityId = "";
        try {
            consignee = JsonUtils.getValue(json, "data", "consignee").toString();
            contact = JsonUtils.getValue(json, "data", "contact").toString();
            phone = JsonUtils.getValue(json, "data", "phone").toString();
            address = JsonUtils.getValue(json, "data", "address").toString();
            address_detail = JsonUtils.getValue(json, "data", "address_detail").toString();
            cityId = JsonUtils.getValue(json, "data", "city_id").toString();
        } catch (NullPointerException e) {
            // 缺少的字段及其后的字段保持为空
        }

        this.address = new AddressModel();
        if (cityId != null) {
            this.address.setCityId(cityId);
        }
        mode = AddrAddMode.Add;
        edtContact.setText(contact);
        edtPhone.setText(phone);
        tvAddress.setText(address);
        edtClient.setText(consignee);
        tvDeailAddress.setText(address_detail);
    }

    @Override
    public void onClick(View v) {
        // Back asks for confirmation, the address field opens the city picker (or fetches city
        // data first), the default row toggles its icon, and the arrow opens the map chooser for a
        // result.
        switch (v.getId()) {
            case R.id.ibtn_back:
                onBackPressed();
                break;
            case R.id.tv_address:

                // When city data is not loaded yet, a new request is made; because cityLoadCount
                // is already non-zero by then, its response opens the picker.
                if (cityData != null) {
                    showCityPicker();
                } else {
                    requestCityInfo();
                }
                break;
            case R.id.tv_confirm:
                // The loading dialog is shown first and dismissed on each validation failure; on a
                // valid form it stays up while the request runs.
                LoadingDialog.show(this, "");

                String client = edtClient.getText().toString().trim();
                String contact = edtContact.getText().toString().trim();
                String phone = edtPhone.getText().toString().trim();
                String addr = tvAddress.getText().toString().trim();
                String deailAddr = tvDeailAddress.getText().toString().trim();

                String key;
                key = C.BaseUrl;
                Map<String, String> map = null;
                // Checks run in a fixed order: contact, phone, area, detail address, then the
                // addressValid flag, and only the first failure is reported. The consignee field
                // is not checked.
                if (StringUtil.isNullOrEmpty(contact)) {
                    ToastUtils.show(getApplicationContext(), getString(R.string.qingshuru_plu));
                    LoadingDialog.dismiss();
                } else if (StringUtil.isNullOrEmpty(phone)) {
                    ToastUtils.show(getApplicationContext(), getString(R.string.qingshuru_bzq));
                    LoadingDialog.dismiss();
                } else if (StringUtil.isNullOrEmpty(addr)) {
                    ToastUtils.show(getApplicationContext(), getString(R.string.qingshuru_zo1));
                    LoadingDialog.dismiss();
                } else if (StringUtil.isNullOrEmpty(deailAddr)) {
                    ToastUtils.show(getApplicationContext(), getString(R.string.qingwanshan_wo3));
                    LoadingDialog.dismiss();
                } else if (!addressValid) {
                    ToastUtils.showText("地址信息错误，请重新选择");
                    LoadingDialog.dismiss();
                    return;
                } else {
                    // In edit mode the existing address id is sent, and coordinates are added only
                    // when both are non-zero. The break after posting leaves the switch, so the
                    // add-mode code below is skipped.
                    if (mode != null && mode.equals(AddrAddMode.Edit)) {
                        map = new HashMap<String, String>();
                        map.put("skey", AppUtils.channelCode);
                        map.put("delete_flag", "F");
                        map.put("address", addr);
                        map.put("address_id", address.getAddress_id());
                        map.put("consignee", client);
                        map.put("phone", phone);
                        map.put("contact", contact);
                        if (address.getCityId() != null) map.put("city_id", address.getCityId());
                        if(address.getLatitude() != 0 && address.getLongitude() != 0) {
                            String latitude = String.valueOf(address.getLatitude());
                            String longitude = String.valueOf(address.getLongitude());
                            map.put("latitude", latitude);
                            map.put("longitude", longitude);
                        }
                        if (address.getDistrictId() != null) map.put("district_id", address.getDistrictId());
                        map.put("address_detail", deailAddr);
                        if (ivDefault.isSelected()) {
                            map.put("is_default", "T");
                        } else {
                            map.put("is_default", "F");
                        }
                        Map<String, String> param = new HashMap<>();
                        param.put("c", "DingHuo");
                        param.put("a", "addressSubmit");
                        param.put("val", JsonUtils.toJson(map));
                        HttpRequestUtils.postContextSimple(this, key, 508, param);
                        break;
                    }
                    // In add mode, city id, coordinates and district default to empty strings
                    // unless the address model has a city id.
                    String cityId = "";
                    String latitude = "";
                    String longitude = "";
                    String district_id = "";
                    if (address != null && !StringUtil.isNullOrEmpty(address.getCityId())) {
                        cityId = address.getCityId();
                        // Coordinates are scaled by one million before being turned into text, so
                        // a latitude of 30.5 is sent as 30500000.
                        BigDecimal latit = new BigDecimal(address.getLatitude() * 1e6);
                        BigDecimal longt = new BigDecimal(address.getLongitude() * 1e6);
                        latitude = latit.toString();
                        longitude = longt.toString();
                        district_id = address.getDistrictId();
                    }
                    map = new HashMap<String, String>();
                    map.put("skey", AppUtils.channelCode);
                    map.put("delete_flag", "F");
                    map.put("address", addr);
                    map.put("address_id", "0");
                    map.put("contact", contact);
                    map.put("phone", phone);
                    map.put("consignee", client);
                    map.put("city_id", cityId);
                    String latit;
                    String longt;
                    // If the text carries an exponent, as in "3.05E+7", only the part before the E
                    // is sent.
                    if (latitude.contains("E")) {
                        latit = latitude.substring(0, latitude.indexOf("E"));
                    } else {
                        latit = latitude;
                    }
                    if (longitude.contains("E")) {
                        longt = longitude.substring(0, longitude.indexOf("E"));
                    } else {
                        longt = longitude;
                    }
                    map.put("latitude", latit);
                    map.put("longitude", longt);
                    map.put("district_id", district_id);
                    map.put("address_detail", deailAddr);
                    if (ivDefault.isSelected()) {
                        map.put("is_default", "T");
                    } else {
                        map.put("is_default", "F");
                    }
                    Map<String, String> param = new HashMap<>();
                    param.put("c", "DingHuo");
                    param.put("a", "addressSubmit");
                    param.put("val", JsonUtils.toJson(map));
                    HttpRequestUtils.postContextSimple(this, key, 508, param);
                    break;
                }
                break;
            case R.id.lay_default:
                ivDefault.setSelected(!ivDefault.isSelected());
                break;
            case R.id.arrow_btn:
                Intent intent1 = new Intent(this, ChooseAddrActivity.class);
                AppUtils.startActivityForResultWithSlide(intent1, this, REQUEST_CHOOSE_ADDR);
                break;
            default:
                break;
        }
    }

    // 获取城市信息
    private void requestCityInfo() {
        // Shows a loading dialog and posts the addressCityInfo request; the reply arrives in
        // networkSuccess as type 589.
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
        String key;
        key = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.channelCode);
        // The cached version is sent only when one was stored earlier, so the first request on a
        // device carries no version.
        if (!StringUtil.isNullOrEmpty(cityVersion)) {
            map.put("city_version", cityVersion);
        }
        Map<String, String> param = new HashMap<>();
        param.put("c", "DingHuo");
        param.put("a", "addressCityInfo");
        param.put("val", JsonUtils.toJson(map));
        HttpRequestUtils.postContextSimple(this, key, 589, param);
    }

    // 显示城市选择器
    private void showCityPicker() {
        // The picker is built from the current cityData and hands each selection to onCityPicked.
        CityPickerDialog pickerDialog = new CityPickerDialog(this, R.style.Translucent_NoTitle, ((area, level) -> {
            onCityPicked(area, level);    // 弹窗后点击选择的城市代码
        }), (Object) cityData, 0);

        pickerDialog.setAnimStyle(R.style.dialog_up_anim);
        pickerDialog.show();
    }

    /**
     * Expects level to read as "name_code"; for "Chaoyang_110105" the area shows "Chaoyang" and
     * the city id becomes "110105". Only the first two parts of the split are used. A manual pick
     * also marks the address valid and hides the tip.
     */
    private void onCityPicked(int area, Object level) {
        setTipsVisible(true, View.GONE);
        String name = level.toString().split("_")[0];
        String code = level.toString().split("_")[1];
        tvAddress.setText(name);
        layDetailAddress.setVisibility(View.VISIBLE);
        // The city id is replaced; district and coordinates from an earlier map pick are cleared.
        if(address == null)
            address = new AddressModel();
        address.setCityId(code);
        address.setDistrictId(null);
        address.setLatitude(0);
        address.setLongitude(0);
    }

    /**
     * Finds display names for up to three levels of area codes in the city JSON. Level one is
     * found in the first_city array by an area_id that starts with code1. Level two is found in
     * the list that second_city holds under that area_id, by an id starting with code1 + code2.
     * Level three is found in third_city under the level-two id, by an exact match. For "11",
     * "01", "05", the ids must start with "11", start with "1101", and equal "110105". A level
     * that is missing stops the lookup, leaving later keys absent. It returns null only when the
     * JSON cannot be parsed.
     */
    private Map<String, String> parseCityNames(Object data, String code1, String code2, String code3)
    {
        try {
            Map<String, String> cityMap = new HashMap<>();
            JSONObject jb = new JSONObject(data.toString()).getJSONObject("data");
            JSONArray first_city = jb.getJSONArray("first_city");
            JSONObject second_city = jb.getJSONObject("second_city");
            JSONObject third_city = jb.getJSONObject("third_city");
            String city_code1 = null;
            // 获取第一级
            if(code1 != null) {
                for (int i = 0; i < first_city.length(); i++) {
                    JSONObject temp = first_city.getJSONObject(i);
                    String code = temp.optString("area_id");
                    if (code.startsWith(code1)) {
                        city_code1 = code;
                        cityMap.put("first", temp.optString("area_name"));
                        break;
                    }
                }
            }
            String city_code2 = null;
            // 获取第二级
            if(city_code1 != null && code2 != null) {
                JSONArray second_arr = second_city.optJSONArray(city_code1);
                if (second_arr != null) {
                    for (int i = 0; i < second_arr.length(); i++) {
                        JSONObject temp = second_arr.getJSONObject(i);
                        String code = temp.optString("area_id");
                        if (code.startsWith(code1 + code2)) {
                            city_code2 = code;
                            cityMap.put("second", temp.optString("area_name"));
                            break;
                        }
                    }
                }
            }
            // 获取第三级
            if(city_code2 != null && code3 != null) {
                JSONArray third_arr = third_city.optJSONArray(city_code2);
                if (third_arr != null) {
                    for (int k = 0; k < third_arr.length(); k++) {
                        JSONObject temp = third_arr.getJSONObject(k);
                        String code = temp.optString("area_id");
                        if (code.equals(code1 + code2 + code3)) {
                            cityMap.put("third", temp.optString("area_name"));
                            break;
                        }
                    }
                }
            }
            return cityMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Splits the district id from the map screen into two-digit codes, so "110105" gives "11",
     * "01" and "05"; a shorter id leaves the later codes null.
     */
    private void applyMapResult(MapContentModel model)
    {
        String id = model.getDistrictId();
        String code1 = null, code2 = null, code3 = null;
        if(id.length() >= 2) code1 = id.substring(0, 2);
        if(id.length() >= 4) code2 = id.substring(2, 4);
        if(id.length() >= 6) code3 = id.substring(4, 6);
        Map<String, String> cityMap = parseCityNames(cityData, code1, code2, code3);
        if(cityMap != null) {
            String cityName1 = cityMap.get("first");
            String cityName2 = cityMap.get("second");
            String cityName3 = cityMap.get("third");
            // All three names must resolve. If the map's names match them, the tip is hidden;
            // otherwise the tip is shown and the names from the city data replace the map's names.
            // In both cases the address counts as valid and is copied into the model.
            if(cityName1 != null && cityName2 != null && cityName3 != null){
                if(model.getProvice().equals(cityName1) && model.getCity().equals(cityName2) && model.getDistrict().equals(cityName3)) {
                    setTipsVisible(true, View.GONE);
                } else {
                    setTipsVisible(true, View.VISIBLE);
                    model.setProvice(cityName1);
                    model.setCity(cityName2);
                    model.setDistrict(cityName3);
                }
                copyFromModel(model);
                showAddressText(model.getProvice() + " " + model.getCity() + " " + model.getDistrict(), model.getDetailAddr());
            } else {
                // If any level cannot be resolved, both text fields are cleared and the address is
                // marked invalid, which blocks submission until another area is chosen.
                showAddressText(null, null);
                setTipsVisible(false, View.VISIBLE);
            }
        } else {
            showAddressText(null, null);
            setTipsVisible(false, View.VISIBLE);
        }
    }

    /**
     * Ties together the visibility of the tip text and the validity flag checked on confirm.
     */
    private void setTipsVisible(boolean valid, int visible)
    {
        areTipsV.setVisibility(visible);
        addressValid = valid;
    }

    /**
     * Copies ids, coordinates and names from the map result into the shared model; the model must
     * already exist.
     */
    private void copyFromModel(MapContentModel model)
    {
        address.setCityId(model.getCityId());
        address.setDistrictId(model.getDistrictId());
        address.setLatitude(model.getLatitude());
        address.setLongitude(model.getLongitude());
        address.setDetailAddr(model.getDetailAddr());
        address.setSimpleAddr(model.getSimpleAddr());
        address.setProvice(model.getProvice());
        address.setCity(model.getCity());
        address.setDistrict(model.getDistrict());
    }

    /**
     * Shows the area and detail text and reveals the detail row. The trailing drawable on the area
     * field is removed only when the detail text is non-empty.
     */
    private void showAddressText(String addr, String detail)
    {
        tvAddress.setText(addr);
        tvDeailAddress.setText(detail);
        tvDeailAddress.setGravity(Gravity.LEFT);
        tvDeailAddress.setGravity(Gravity.CENTER_VERTICAL);
        layDetailAddress.setVisibility(View.VISIBLE);
        lineAddrDetail.setVisibility(View.VISIBLE);
        if (!StringUtil.isNullOrEmpty(detail)) {
            tvAddress.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the map chooser is applied; cancellations and other
        // request codes are ignored.
        if(resultCode == RESULT_OK) {
            if(requestCode == REQUEST_CHOOSE_ADDR)
            {
                MapContentModel model = (MapContentModel) data.getSerializableExtra("map");
                applyMapResult(model);
            }
        }
    }

    @Override
    public void networkSuccess(int type, Object o) {
        switch (type) {
            case 588:
                fillAddressFromJson(o.toString());
                break;
            // With no cached version, the response is stored and used. With a matching version,
            // the cached response string is used instead. With a different version, the new
            // response replaces the cache.
            case 589:
                // 判断是不是需要更新city_version
                try {
                    JSONObject jb = new JSONObject(o.toString()).getJSONObject("data");
                    String ver = jb.getString("city_version");
                    if (cityVersion == null) {
                        PreferenceUtils.putString(this, "city_version", ver);
                        PreferenceUtils.putString(this, "city_result", o.toString());
                        cityData = o;
                    } else if (cityVersion.equalsIgnoreCase(ver)) {
                        cityData = PreferenceUtils.getString(this, "city_result");
                    } else {
                        cityData = o;
                        PreferenceUtils.putString(this, "city_version", ver);
                        PreferenceUtils.putString(this, "city_result", o.toString());
                    }
                    // Only loads after the first one open the picker, so the automatic load from
                    // initData never pops it up by itself.
                    if (cityLoadCount != 0) {
                        showCityPicker();
                    } else {
                        cityLoadCount++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 508:
                // Shows an add or edit success message based on mode, broadcasts
                // "addressAddrList", and closes the screen.
                if (mode != null && mode.equals(AddrAddMode.Add)) {
                    ToastUtils.show(getApplicationContext(), getString(R.string.tianjiashou_w51));
                } else {
                    ToastUtils.show(getApplicationContext(), getString(R.string.xiugaishou_cst));
                }

                this.sendBroadcast(new Intent("addressAddrList"));
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // 点击返回时弹出确认关闭的对话框

        DialogFactory.createSimpleDialog(this, new DHBDialog.ButtonListener() {
            @Override
            public void onPositiveClick(DHBDialog dhbDialog, View view, Object param) {
                dhbDialog.dismiss();
                finish();
            }

            @Override
            public void onNegativeClick(DHBDialog dhbDialog, View view, Object param) {
                dhbDialog.dismiss();
            }
        }, getString(R.string.guanbijiang_nvb)).show();
    }

    @Override
    public void networkFailure(int type, Object o) {

    }

    /**
     * Passed in the launching intent under "type" to choose between filling the form from an
     * existing address and starting a new one.
     */
    public enum AddrAddMode {
        Add,
        Edit
    }
}
