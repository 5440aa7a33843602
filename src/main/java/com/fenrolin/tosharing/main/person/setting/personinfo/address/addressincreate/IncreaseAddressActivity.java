/*
 * Lets the user add a delivery address, or edit or delete an existing one, picking province, city
 * and district from a three-level picker built from the areas.json asset. When the launching
 * intent carries any extras, the screen switches to edit layout, showing the edit and delete
 * buttons instead of submit. If ADDRESS_ITEM holds an item, the form and the region fields are
 * prefilled from it. All three buttons go through submitAddress, which validates the form and
 * calls the presenter's add, update or delete with an AddressRequest. onSuccess shows the message,
 * sets RESULT_OK and finishes.
 */
package com.fenrolin.tosharing.main.person.setting.personinfo.address.addressincreate;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.fenrolin.tosharing.MyApplication;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.address.AddressListResponse;
import com.fenrolin.tosharing.bean.address.AddressRequest;
import com.fenrolin.tosharing.bean.selectaddress.AddressBean;
import com.fenrolin.tosharing.main.person.setting.personinfo.address.addressincreate.presenter.AddressIncreasePresenter;
import com.fenrolin.tosharing.main.person.setting.personinfo.address.addressincreate.view.AddressIncreaseView;
import com.fenrolin.tosharing.main.person.setting.personinfo.address.addressmain.MyAddressActivity;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.util.DebouncedClickListener;
import com.fenrolin.tosharing.sharingmodule.util.StringUtils;
import com.fenrolin.tosharing.sharingmodule.util.ViewUtils;
import com.fenrolin.tosharing.util.AssetUtils;
import com.fenrolin.tosharing.util.PhoneValidator;
import com.fenrolin.tosharing.util.UserSession;
import com.fenrolin.tosharing.widget.SwitchButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class IncreaseAddressActivity extends BaseActivity implements AddressIncreaseView {

    /**
     * These three lists are parallel: index i is the same province in each, cityList.get(i).get(j)
     * names its j-th city, and districtList.get(i).get(j).get(k) names that city's k-th district.
     */
    private List<AddressBean> provinceList = new ArrayList<>(); //省数据集合
    private List<ArrayList<String>> cityList = new ArrayList<>(); //省下面的城市集合
    private List<ArrayList<ArrayList<String>>> districtList = new ArrayList<>(); //市下面的区县集合
    private TextView areaView;
    private TextView selectView;

    /**
     * Mode values that decide which presenter call submitAddress makes.
     */
    private static final int MODE_DELETE = 0;
    private static final int MODE_ADD = 1;
    private static final int MODE_EDIT = 2;

    /**
     * Region fields filled by the picker; for an existing address they start from addressItem, and
     * deleting sends addressItem's own.
     */
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String district;
    private String districtCode;

    /**
     * Null when adding a new address; the edit and delete paths read its id and region.
     */
    private AddressListResponse addressItem;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected AddressIncreasePresenter newPresenter() {
        return new AddressIncreasePresenter(this);
    }

    @Override
    protected void initViews() {
        final SwitchButton switchButton = (SwitchButton) findViewById(R.id.switch_button);

        // The switch starts off and is overwritten with the saved default flag in edit mode. Its
        // state is only read when an address is submitted.
        switchButton.setChecked(false);

        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            }
        });

        findViewById(R.id.ll_address).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                showAreaPicker();
            }
        });

        //当点击修改按钮时，显示删除保存修改按钮，隐藏提交按钮
        LinearLayout buttonContainer = (LinearLayout) findViewById(R.id.button_container);
        //获取全部输入内容
        final EditText nameInput = (EditText) findViewById(R.id.et_name);
        final EditText phoneInput = (EditText) findViewById(R.id.et_phone);
        final EditText detailInput = (EditText) findViewById(R.id.et_detail_address);
        areaView = (TextView) findViewById(R.id.tv_area);
        selectView = (TextView) findViewById(R.id.tv_select);
        //获取全部按钮
        Button submitButton = (Button) findViewById(R.id.submitButton);
        Button submitEditButton = (Button) findViewById(R.id.submitEditButton);
        TextView deleteButton = (TextView) findViewById(R.id.deleteButton);

        // All three buttons share submitAddress and differ only in the mode they pass.
        deleteButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                submitAddress(MODE_DELETE, nameInput, phoneInput, detailInput, switchButton);
            }
        });

        submitEditButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                submitAddress(MODE_EDIT, nameInput, phoneInput, detailInput, switchButton);
            }
        });


        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                submitAddress(MODE_ADD, nameInput, phoneInput, detailInput, switchButton);
            }
        });

        if (getIntent() != null && getIntent().getExtras() != null) {
            // The title is set to the edit text whenever extras exist, even if no item is found
            // under this key.
            addressItem = (AddressListResponse) getIntent().getExtras().get(MyAddressActivity.ADDRESS_ITEM);
            //如果有传递数据说明可能不是新增的地址，需要回显
            setTitleText("修改地址");
            //回显所有内容
            if (addressItem != null) {
                nameInput.setText(addressItem.getName());
                phoneInput.setText(addressItem.getTel());
                // This uses the same province-city-district format the picker writes, so the area
                // check in submitAddress passes without reopening the picker.
                areaView.setText(addressItem.getProvince() + "-" + addressItem.getCity() + "-" + addressItem.getDistrict());
                selectView.setText(" ");
                detailInput.setText(addressItem.getAddress());
                switchButton.setChecked(addressItem.isIsDefault());
                // The saved region stands until the picker chooses another one.
                province = addressItem.getProvince();
                provinceCode = addressItem.getProvinceCode();
                city = addressItem.getCity();
                cityCode = addressItem.getCityCode();
                district = addressItem.getDistrict();
                districtCode = addressItem.getDistrictCode();
            }
            buttonContainer.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
        } else {
            //没有传递数据，说明由新增地址按钮进入
            submitButton.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in order (name, phone, area, detail, then phone format); the first failure shows
     * a toast and returns without calling the presenter. For example, a blank phone field stops at
     * the second check, before the format check is reached. Delete mode must pass the same checks
     * as add and edit.
     */
    private void submitAddress(int mode, EditText etName, EditText etPhone, EditText etDetail, SwitchButton sbDefault) {
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String area = areaView.getText().toString().trim();
        String detail = etDetail.getText().toString().trim();
        // The auth header is read once and passed to whichever presenter call runs.
        String userAuthHeader = UserSession.getAuthHeader(this);
        if (StringUtils.isEmpty(name)) {
            Toast.makeText(MyApplication.getContext(), "收货人不能为空", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(MyApplication.getContext(), "联系电话不能为空", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (StringUtils.isEmpty(area)) {
            Toast.makeText(MyApplication.getContext(), "请选择所在地区", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (StringUtils.isEmpty(detail)) {
            Toast.makeText(MyApplication.getContext(), "详细地址不能为空", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (!PhoneValidator.isValid(phone)) {
            Toast.makeText(MyApplication.getContext(), "手机号码格式错误", Toast.LENGTH_SHORT).show();
            return;
        }

        if (mode == MODE_DELETE) {
            // Any picker choice made on this screen is discarded for a delete; the form's name,
            // phone, detail and default flag are still sent.
            province = addressItem.getProvince();
            provinceCode = addressItem.getProvinceCode();
            city = addressItem.getCity();
            cityCode = addressItem.getCityCode();
            district = addressItem.getDistrict();
            districtCode = addressItem.getDistrictCode();
            ((AddressIncreasePresenter) presenter).deleteAddress(userAuthHeader, addressItem.getId(),
                    new AddressRequest(name, phone, province, provinceCode, city, cityCode, district, districtCode, detail, sbDefault.isChecked()));
        } else if (mode == MODE_EDIT) {
            ((AddressIncreasePresenter) presenter).updateAddress(userAuthHeader, addressItem.getId(),
                    new AddressRequest(name, phone, province, provinceCode, city, cityCode, district, districtCode, detail, sbDefault.isChecked()));
        } else {
            ((AddressIncreasePresenter) presenter).addAddress(userAuthHeader,
                    new AddressRequest(name, phone, province, provinceCode, city, cityCode, district, districtCode, detail, sbDefault.isChecked()));
        }
    }


    private void showAreaPicker() {
        // The keyboard is hidden first, and the area data is rebuilt from the asset each time the
        // picker opens.
        ViewUtils.hideKeyboard(selectView, this);

        initAreaData();
        OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(IncreaseAddressActivity.this, new OnOptionsSelectListener() {

            // The three indexes are the selected positions in each column. Names come from the
            // string lists and codes from the AddressBean tree at the same positions. For example,
            // (2, 0, 3) selects the third province, its first city, and that city's fourth
            // district.
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                province = provinceList.get(options1).getPickerViewText();
                provinceCode = provinceList.get(options1).getCode();
                city = cityList.get(options1).get(options2);
                cityCode = provinceList.get(options1).getChildren().get(options2).getCode();
                district = districtList.get(options1).get(options2).get(options3);
                districtCode = provinceList.get(options1).getChildren().get(options2).getChildren().get(options3).getCode();
                areaView.setText(province + "-" + city + "-" + district);
                selectView.setText(" ");
            }
        }).setTitleText("城市选择").setDividerColor(Color.BLACK)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20);

        // In edit mode the picker opens on the saved region, found by matching names level by
        // level. A level with no match falls back to index 0, and the next level is then searched
        // inside that fallback entry.
        if (addressItem != null) {
            int provinceIndex = 0;
            for (int i = 0; i < provinceList.size(); i++) {
                if (addressItem.getProvince().equals(provinceList.get(i).getName())) {
                    provinceIndex = i;
                    break;
                }
            }
            int cityIndex = 0;
            for (int j = 0; j < cityList.get(provinceIndex).size(); j++) {
                if (addressItem.getCity().equals(cityList.get(provinceIndex).get(j))) {
                    cityIndex = j;
                    break;
                }
            }
            int districtIndex = 0;
            for (int k = 0; k < districtList.get(provinceIndex).get(cityIndex).size(); k++) {
                if (addressItem.getDistrict().equals(districtList.get(provinceIndex).get(cityIndex).get(k))) {
                    districtIndex = k;
                    break;
                }
            }
            pickerBuilder.setSelectOptions(provinceIndex, cityIndex, districtIndex);
        }

        OptionsPickerView picker = pickerBuilder.build();
        // The lists are handed over in province, city, district order to match the three columns.
        picker.setPicker(provinceList, cityList, districtList);
        picker.show();
    }

    @Override
    protected boolean hasTitleBar() {
        // Sets the add-mode title as well as enabling the title bar.
        setTitleText("新增地址");
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_increase_address;
    }

    /**
     * Parses the asset into the AddressBean tree, then flattens each province's city names and
     * each city's district names into cityList and districtList.
     */
    private void initAreaData() {
        ArrayList<AddressBean> provinces = parseData(AssetUtils.readAssetAsString(this, "areas.json"));
        provinceList = provinces;
        for (int i=0; i<provinces.size(); i++) {//遍历省份
            ArrayList<String> cityItem = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> districtItem = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int j=0; j<provinces.get(i).getChildren().size(); j++) {//遍历该省份的所有城市
                cityItem.add(provinces.get(i).getChildren().get(j).getName());
                ArrayList<String> cityDistricts = new ArrayList<>();//地区
                // A city with no district list gets one empty-string entry, so its third column
                // still has an index 0 for the picker to select.
                if (provinces.get(i).getChildren().get(j).getChildren() == null || provinces.get(i).getChildren().get(j).getChildren().size() == 0) {
                    cityDistricts.add("");
                } else {
                    for (int k=0; k<provinces.get(i).getChildren().get(j).getChildren().size(); k++) {//该城市对应地区所有数据
                        cityDistricts.add(provinces.get(i).getChildren().get(j).getChildren().get(k).getName());
                    }
                }
                districtItem.add(cityDistricts);
            }
            cityList.add(cityItem);
            districtList.add(districtItem);
        }
    }

    /**
     * Parses a JSON array and converts each element to an AddressBean with Gson. Any exception is
     * only logged, and the beans parsed before it are returned. If the third element is not an
     * object, optJSONObject returns null and toString throws, so the list holds just the first
     * two; unparsable text gives an empty list.
     */
    public ArrayList<AddressBean> parseData(String result) {//Gson 解析
        ArrayList<AddressBean> addressBeans = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i=0; i<data.length(); i++) {
                AddressBean entity = gson.fromJson(data.optJSONObject(i).toString(), AddressBean.class);
                addressBeans.add(entity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return addressBeans;
    }

    @Override
    public void onSuccess(String message) {
        Toast.makeText(MyApplication.getContext(), message, Toast.LENGTH_SHORT).show();
        // setResult must come before finish for the result to reach the activity that started this
        // screen.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
