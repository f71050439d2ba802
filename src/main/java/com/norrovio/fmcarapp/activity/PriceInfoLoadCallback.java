/*
 * Fills the price info screen from the server reply once loading is dismissed. The work price
 * comes from cost and the discount the activity already holds. The item subtotal is summed from
 * bmpList, and both values feed the text fields and MaintenancePriceAdapter. ret 1 shows msg and
 * hides the appointment button, and ret 2 calls handleTokenExpired.
 */
package com.norrovio.fmcarapp.activity;

import android.view.View;
import android.widget.Toast;

import com.norrovio.fmcarapp.adapter.MaintenancePriceAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Processes server response for the price info page. Fills in the project
 * list (MaintenancePriceInfoActivity.projectList via MaintenancePriceAdapter)
 * and sets the price text fields.
 */
class PriceInfoLoadCallback implements BaseActivity.ResultCallback<Object> {
  final MaintenancePriceInfoActivity activity;

  PriceInfoLoadCallback(MaintenancePriceInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(Object result, boolean success) {
    this.activity.dismissLoading();
    JSONObject json;
    if ((result != null) && (result.toString().startsWith("{"))) {
      json = (JSONObject) result;
    } else {
      json = null;
    }
    if (json == null) {
      return;
    }
    String ret = json.getString("ret");
    String msg = json.getString("msg");
    if (ret == null) {
      return;
    }
    if ("0".equals(ret)) {
      JSONObject data = json.getJSONObject("data");
      if (data == null) {
        return;
      }
      this.activity.discountPrice = data.getFloat("cost").floatValue();
      // A cost of -1 leaves the original-price field untouched.
      if (this.activity.discountPrice != -1.0F) {
        this.activity.workPriceSrcText.setText(this.activity.discountPrice + "");
      }
      // discount is in tenths, and -1 or 0 means none: cost 100 with discount 8 gives 100 * 8 / 10
      // = 80.0 in the discount field.
      if ((this.activity.discount != -1) && (this.activity.discount != 0)) {
        this.activity.workPriceDiscountText.setText(this.activity.discountPrice * this.activity.discount / 10.0F + "");
      }
      JSONArray array = data.getJSONArray("bmpList");
      // A missing or empty bmpList ends here, before the adapter, subtotal and total fields are
      // set.
      if ((array == null) || (array.size() <= 0)) {
        return;
      }
      // The sum adds onto the activity's current sourcePrice rather than starting from zero, e.g.
      // a held 0 plus items 100 and 50 gives 150.
      for (int i = 0; i < array.size(); i++) {
        float previousTotal = this.activity.sourcePrice;
        JSONObject sub = array.getJSONObject(i);
        this.activity.sourcePrice = (previousTotal + sub.getFloatValue("priceBmp"));
      }
      MaintenancePriceAdapter adapter = new MaintenancePriceAdapter(this.activity, array, this.activity.sourcePrice);
      this.activity.projectList.setAdapter(adapter);

      // A total of exactly 0 is shown as "-" in both fields. The grand total is the work price
      // (discounted when a discount is set) plus the item sum, e.g. 80 + 150 = 230.
      if (this.activity.sourcePrice == 0.0F) {
        this.activity.smallTotalText.setText("-");
        this.activity.totalPriceText.setText("-");
      } else {
        this.activity.smallTotalText.setText(this.activity.sourcePrice + "");
        float workPrice = ((this.activity.discount != -1) && (this.activity.discount != 0))
            ? this.activity.discountPrice * this.activity.discount / 10.0F : this.activity.discountPrice;
        this.activity.totalPriceText.setText((workPrice + this.activity.sourcePrice) + "");
      }
    } else if (ret.equals("1")) {
      Toast.makeText(this.activity, msg, Toast.LENGTH_LONG).show();
      this.activity.appointmentButton.setVisibility(View.GONE);
    } else if (ret.equals("2")) {
      this.activity.handleTokenExpired();
    }
  }
}
